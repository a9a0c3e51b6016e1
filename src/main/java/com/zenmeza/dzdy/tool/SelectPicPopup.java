/*
 * A popup that only starts the camera or the gallery; the host activity gets the picture in
 * onActivityResult, under request code 110 for the camera and 1 for the gallery.
 */
package com.zenmeza.dzdy.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.xingqudu.R;

import java.io.File;

/** A full-screen sheet to take a picture or choose one from the gallery; a tap outside closes it. */
public class SelectPicPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * The activity that starts the camera or gallery and gets its result.
	 */
	private final Activity context;

	public SelectPicPopup(Activity context) {
		// The last argument, true, makes the popup focusable, so it takes touches and BACK.
		super(View.inflate(context, R.layout.popup_select_pic, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		this.context = context;
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// A click on the dimmed area outside the buttons reaches onClick too, and only closes the
		// popup.
		view.setOnClickListener(this);
		setAnimationStyle(R.style.popwin_anim_style);
		// The translucent black fill dims the screen behind the sheet.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for every view, so cancel and outside taps need no branch of their own.
		dismiss();
		if (v.getId() == R.id.btn_take_photo) {
			// The name is the current time in milliseconds, so each shot gets a new file in the
			// upload folder.
			PhotoUtil.takePhoto(context, new File(FinalConstant.BASE_CACHE + "/upload/" + System.currentTimeMillis() + ".png"));
		} else if (v.getId() == R.id.btn_pick_photo) {
			context.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
	}
}
