// Stand-in for the UtoVR player SDK (not served; a VR renderer isn't rebuilt): a plain dark frame
// in the play view that asks its activity for a surface, takes the source, logs it (tag
// "UVMediaPlayer"), reports it ready, and keeps the play, gyro and dual-screen modes it is given.
package com.utovr.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

public class UVMediaPlayer {

	public static final int STATE_READY = 4;

	private final UVPlayerCallBack callBack;
	private UVEventListener listener;
	private boolean inited, playing, gyro, dualScreen, envCreated;

	public UVMediaPlayer(Activity activity, ViewGroup playView) {
		callBack = (UVPlayerCallBack) activity;
		View frame = new View(activity);
		frame.setBackgroundColor(Color.DKGRAY);
		playView.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setToolbar(ViewGroup toolbar, View backButton, View switchButton) {
	}

	public void onResume(Activity activity) {
		if (!envCreated) {
			envCreated = true;
			callBack.createEnv(new Surface(new SurfaceTexture(0)));
		}
	}

	public void onPause() {
		playing = false;
	}

	public void release() {
		inited = false;
		playing = false;
	}

	public void initPlayer() {
		inited = true;
	}

	public boolean isInited() {
		return inited;
	}

	public void setListener(UVEventListener listener) {
		this.listener = listener;
	}

	public void setInfoListener(UVInfoListener infoListener) {
	}

	public void setSurface(Surface surface) {
	}

	public void setSource(UVMediaType type, String url) {
		Log.i("UVMediaPlayer", "source " + url);
		playing = true;
		if (listener != null) {
			listener.onStateChanged(STATE_READY);
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void replay() {
		playing = true;
	}

	public void seekTo(long position) {
	}

	public long getDuration() {
		return 0;
	}

	public long getBufferedPosition() {
		return 0;
	}

	public boolean isGyroEnabled() {
		return gyro;
	}

	public void setGyroEnabled(boolean enabled) {
		gyro = enabled;
	}

	public boolean isDualScreenEnabled() {
		return dualScreen;
	}

	public void setDualScreenEnabled(boolean enabled) {
		dualScreen = enabled;
	}
}
