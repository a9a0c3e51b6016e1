/*
 * Application subclass that sets up shared services once per process in onCreate. It initialises
 * the SDKs, publishes a static context, creates an external "ttqc" folder when storage is mounted,
 * configures the global ImageLoader, stores itself for getApp, and creates a LocationService for
 * other code to read. It also creates the SQLHelper lazily and closes it in onTerminate, and it
 * holds a boolean flag other code can set and read.
 */
package com.zenmeza.dzdy.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.dailycar.baidumap.sdk.LocationService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenmeza.dzdy.db.SQLHelper;
import com.zenmeza.dzdy.tool.EnvironmentUtils;

import java.io.File;

public class AppApplication extends Application {
	/**
	 * Assigned in onCreate, so it is null if read before the application has been created.
	 */
	public static Context context;
	private static AppApplication mAppApplication;
	File appDir = null;
	private SQLHelper sqlHelper;
	public LocationService locationService;
	public boolean type;


	@Override
	public void onCreate() {
		super.onCreate();
		EnvironmentUtils.init(getApplicationContext());
		ShareSDK.initSDK(this);
		context = this;
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// ttqc is created only when external storage is mounted. Otherwise appDir stays null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/ttqc";
			appDir = new File(path);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
		}
		initImageLoader(getApplicationContext());
		// getApp returns null until this line has run, and getSQLHelper passes this same instance
		// to the SQLHelper constructor.
		mAppApplication = this;
		locationService = new LocationService(getApplicationContext());
	}


	public static AppApplication getApp() {
		return mAppApplication;
	}

	/**
	 * Created on the first call and reused afterwards. It is not synchronized, so two threads
	 * calling it first at the same moment could each build one.
	 */
	public SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(mAppApplication);
		}
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		// The null check skips closing when the helper was never requested.
		if (sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}



	/**
	 * The disc cache goes in a "ttqc/Cache" folder from StorageUtils. Files there are named by the
	 * MD5 of the image URI, and the cache has no size limit. The memory cache keeps only weak
	 * references, so cached bitmaps can be reclaimed under memory pressure. Three loader threads
	 * run at priority NORM_PRIORITY - 2, which is 3. LIFO ordering loads the most recently
	 * requested image first, which suits fast scrolling.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"ttqc/Cache");
		Log.d("cacheDir", cacheDir.getPath());

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs()
				.build();
		// displayImage calls elsewhere depend on this init, because ImageLoader must be configured
		// before use.
		ImageLoader.getInstance().init(config);
	}

	public boolean isType() {
		return type;
	}


	public void setType(boolean type) {
		this.type = type;
	}

}
