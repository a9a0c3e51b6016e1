package com.zenmeza.dzdy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.host.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as Android does it: the application from the manifest, then the launcher
 * screen. It waits for the home feed, prints the texts that show and saves target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		final MainTabActivity main = start(MainTabActivity.class, null);
		waitFor("the home feed", () -> texts(main.getWindow().getDecorView()).size() > 12);
		settle();
		View screen = main.getWindow().getDecorView();
		for (String text : texts(screen)) {
			System.out.println("SCREEN: " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target/screen.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("SCREEN: saved target/screen.png");
	}
}
