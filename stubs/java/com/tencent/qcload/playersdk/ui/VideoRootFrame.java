// Stand-in for the Tencent player SDK (not served; a video renderer isn't rebuilt): a plain dark
// frame that takes the video list, logs the source it plays (tag "VideoRootFrame"), reports the
// state and toggles full screen when tapped.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {

	public static final int STATE_PLAY = 2;

	private PlayerListener listener;
	private UiChangeInterface fullScreenHandler;
	private boolean fullScreen;

	public VideoRootFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fullScreenHandler != null) {
					fullScreenHandler.OnChange();
				}
				fullScreen = !fullScreen;
			}
		});
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public void play(List<VideoInfo> videos) {
		Log.i("VideoRootFrame", "play " + videos.get(0).url);
		if (listener != null) {
			listener.onStateChanged(STATE_PLAY);
		}
	}

	public void setToggleFullScreenHandler(UiChangeInterface handler) {
		this.fullScreenHandler = handler;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}
}
