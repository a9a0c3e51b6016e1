/*
 * Plays one 360° video, whose address comes from the "url" intent extra, inside a UVMediaPlayer,
 * with a toolbar for gyro, dual screen, play/pause and seeking. onCreate builds the player and
 * takes a screen wake lock, and the lifecycle methods pass pause, resume and release on to both.
 * When the player reports a surface through createEnv, the first call posts the setup that loads
 * the source. Player events then come back through the two listeners and updateProgress. Those
 * drive the buffer animation, the seek bar maximum and the time label, and each view update goes
 * through a Handler.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.utovr.player.UVPlayerCallBack;
import com.utovr.player.UVReaderType;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.xingqudu.R;

/**
 * 360°视频播放页
 */
public class VRVideo extends Activity implements UVPlayerCallBack{

	protected ToggleButton gyroBtn;
	protected ToggleButton screenBtn;
	/**
	 * Checked means paused: the click handler pauses when the button is checked, and onGyroCtrl
	 * sets this state from the player.
	 */
	private ToggleButton playpauseBtn;
	protected SeekBar time_Seekbar;
	private ImageView imgBuffer;
	protected TextView time_TextView;
	private UVMediaPlayer mMediaplayer = null;
	private Handler handler = null;
	private String videoTimeString = null;
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Starts true, so the first ready state or load completion hides the buffer image even if no
	 * buffering state was seen.
	 */
	private boolean bufferResume = true;
	/**
	 * Stays false until setSource returns without throwing, so buffering reported before a source
	 * is set shows no animation.
	 */
	private boolean needBufferAnim = false;
	
	//播放地址
	private String Path = "";

	private UVEventListener mListener = new UVEventListener() {
			
			@Override
			public void onVideoSizeChanged(int width, int height) {
				
			}

			@Override
			public void onStateChanged(int playbackState) {
				Log.i("utovr", "+++++++ playbackState:" + playbackState);
				// Only states 3, 4 and 5 are handled, as the Chinese comments mark them; other
				// states are only logged.
				switch(playbackState){
				case 3:
					// 缓冲中
					if(needBufferAnim && mMediaplayer != null && mMediaplayer.isPlaying()){
						bufferResume = true;
						setBufferVisibility(true);
					}
					break;
				case 4:
					// 准备就绪
					setInfo();
					if(bufferResume){
						bufferResume = false;
						setBufferVisibility(false);
					}
					break;
				case 5:
					// 播放结束
					mMediaplayer.replay();
					break;
				}
			}

			@Override
			public void onRenderTypeChanged(UVReaderType renderMode) {
				
			}

			@Override
			public void onError(Exception ex, int errorid) {
				
				// Ids 2, 3 and 4 share one message about the media type given to setSource;
				// unlisted ids fall to a generic toast.
				switch(errorid){
					case 1:
						toast("网络超时");
						break;
					case 2:
					case 3:
					case 4:
						toast("检查代码setSource参数UVMediaType是否正确或不支持该视频格式");
						break;
					case 5:
						toast("WriteError");
						break;
					case 6:
						toast("获得数据失败");
						break;
					default:
						toast("onError");
						break;
				}
			
			}

			@Override
			public void onGyroCtrl(int gyroState, String fileName) {
				// State 1 unchecks the button, matching playback, and state 2 checks it, matching
				// a pause; other states change nothing.
				switch (gyroState) {
				case 1:
					playpauseBtn.setChecked(false);
					break;
				case 2:
					playpauseBtn.setChecked(true);
					break;
				}
			}
		};
		
		private UVInfoListener mInfoListener = new UVInfoListener() {
			
			@Override
			public void onLoadStarted() {
				
				
			}
			
			@Override
			public void onLoadCompleted() {
				if(bufferResume){
					bufferResume = false;
					setBufferVisibility(false);
				}
				// The buffered position is cast to int so it uses the same units as the progress
				// that updateProgress sets.
				time_Seekbar.setSecondaryProgress((int)mMediaplayer.getBufferedPosition());
			}
			
			@Override
			public void onBandwidthSample(int elapsedMs, long bytes,
					long bitrateEstimateKBit) {
				
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		
		// With no address the page finishes, leaving handler, wake lock and player null, which the
		// null checks in onResume, onPause and onDestroy rely on.
		Path = getIntent().getStringExtra("url");
		if(TextUtils.isEmpty(Path))
		{
			ToastTools.showToast(getApplicationContext(), "播放地址错误!");
			finish();
		}
		else
		{
			handler = new Handler();
			// Keeps the screen on while the page shows: released in onPause, taken again in
			// onResume.
			mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "mytag");
			mWakeLock.acquire();
			initView();
			RelativeLayout rlPlayView = (RelativeLayout) findViewById(R.id.video_rlPlayView);
			// Built after initView, so the listeners that read mMediaplayer find the views already
			// bound.
			mMediaplayer = new UVMediaPlayer(this, rlPlayView);
			// 播放栏
		    RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.video_rlToolbar);
		    mMediaplayer.setToolbar(rlToolbar, null, null);
		}
	}
	protected void onResume(){
		super.onResume();
		// The isHeld checks keep acquire and release paired across onPause, onResume and
		// onDestroy.
		if(mWakeLock != null && !mWakeLock.isHeld()){
			mWakeLock.acquire();
		}
		if(mMediaplayer != null){
			mMediaplayer.onResume(this);
		}
	}
	protected void onPause(){
		super.onPause();
		if(mWakeLock != null && mWakeLock.isHeld()){
			mWakeLock.release();
		}
		if(mMediaplayer != null){
			mMediaplayer.onPause();
		}
	}
	protected void onDestroy(){
		super.onDestroy();
		if(mWakeLock != null && mWakeLock.isHeld()){
			mWakeLock.release();
		}
		if(mMediaplayer != null){
			mMediaplayer.release();
		}
	}
	
	@Override
	public void createEnv(final Surface surface) {
		// If the player is already initialised, the new surface is attached and playback goes on;
		// only a new player runs the posted setup below.
		if(mMediaplayer != null && mMediaplayer.isInited()){
			mMediaplayer.setSurface(surface);
			return;
		}
		
		// Setup is posted to the main-thread handler; the listeners are attached before setSource
		// so that state changes and errors from loading reach them.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try{
					mMediaplayer.initPlayer();
					mMediaplayer.setListener(mListener);
					mMediaplayer.setSurface(surface);
					mMediaplayer.setInfoListener(mInfoListener);
					try {
						//需要播放的数据源请在此进行设置
						mMediaplayer.setSource(UVMediaType.UVMEDIA_TYPE_MP4, Path);
						// Set only when setSource did not throw, so a failed source never turns on
						// the buffer animation.
						needBufferAnim = true;
					} catch (IllegalStateException e) {
						Log.e("utovr", "media setSource failed");
						e.printStackTrace();
					}
				}catch(Exception e){
					Log.e("utovr", e.getMessage(), e);
				}
			}
		});
	}

	@Override
	public void updateProgress(long CurPostion) {
		// The long position is narrowed to int and carried in arg1, so the views change on
		// handleProgress's thread rather than the caller's.
		Message msg = handleProgress.obtainMessage(0, (int) CurPostion, 0);
		handleProgress.sendMessage(msg);
	}
	
	public Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int currentpos = msg.arg1;
			// Positions are ignored until setInfo has set videoTimeString, and negative positions
			// are always ignored.
			if(currentpos >= 0 && videoTimeString != null)
			{
				time_Seekbar.setProgress(currentpos);
				String CurTimeString = Utils.getShowTime(currentpos);
				time_TextView.setText(CurTimeString + "/" + videoTimeString);
			}
		}
	};
	
	private void initView()
	{
		gyroBtn = (ToggleButton)findViewById(R.id.video_toolbar_btn_gyro);
		screenBtn = (ToggleButton)findViewById(R.id.video_toolbar_btn_screen);
		playpauseBtn = (ToggleButton)findViewById(R.id.video_toolbar_btn_playpause);
		time_Seekbar = (SeekBar)findViewById(R.id.video_toolbar_time_seekbar);
		//陀螺仪
		gyroBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mMediaplayer != null){
					mMediaplayer.setGyroEnabled(!mMediaplayer.isGyroEnabled());
					gyroBtn.setChecked(mMediaplayer.isGyroEnabled());
				}
			}
		});
		//双屏
		screenBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mMediaplayer != null){
					// Turning dual screen on forces the gyro on and locks its button; turning it
					// off switches the gyro off and unlocks the button.
					boolean isScreen = !mMediaplayer.isDualScreenEnabled();
					mMediaplayer.setDualScreenEnabled(isScreen);
					if(isScreen){
						mMediaplayer.setGyroEnabled(true);
						gyroBtn.setChecked(true);
						gyroBtn.setEnabled(false);
					}else{
						mMediaplayer.setGyroEnabled(false);
						gyroBtn.setChecked(false);
						gyroBtn.setEnabled(true);
					}
				}
			}
		});
		//播放暂停按钮
		playpauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ToggleButton flips its checked state before onClick runs, so checked here means
				// the user has just asked to pause.
				if(((ToggleButton)v).isChecked())
				{
					if(mMediaplayer != null && mMediaplayer.isInited()){
						mMediaplayer.pause();
					}
				}
				else
				{
					if(mMediaplayer != null && mMediaplayer.isInited()){
						mMediaplayer.play();
					}
				}
			}
		});
		//进度条
		time_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(mMediaplayer != null && mMediaplayer.isInited()){
					// Seeks only when the finger lifts, not during the drag, so a drag sends one
					// seek.
					mMediaplayer.seekTo(seekBar.getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}});
		imgBuffer = (ImageView)findViewById(R.id.video_imgBuffer);
		time_TextView = (TextView)findViewById(R.id.video_toolbar_time_tv);
	}

	public void setInfo() {
		int duration = 0;
		if(mMediaplayer != null){
			duration = (int)mMediaplayer.getDuration();
		}
		// For example, a new SeekBar has max 100; a 90000 duration differs, so progress resets to
		// 0 and max becomes 90000; later ready states with the same duration leave progress alone.
		if(duration != time_Seekbar.getMax())
		{
			time_Seekbar.setProgress(0);
			time_Seekbar.setMax(duration);
			videoTimeString = Utils.getShowTime(duration);
			time_TextView.setText("00:00:00" + "/" + videoTimeString);
		}
	}

private void toast(final String msg){
	// Posting to the handler made in onCreate runs the Toast on the main thread, whatever thread
	// the error callback arrives on.
	handler.post(new Runnable() {
		@Override
		public void run() {
			Toast.makeText(VRVideo.this, msg, Toast.LENGTH_SHORT).show();
		}
	});
}

private void setBufferVisibility(boolean Visible)
{
	// Hiding stops the animation before the view is set to GONE; showing makes it visible before
	// starting it.
	if (Visible) {
		imgBuffer.setVisibility(View.VISIBLE);
		Utils.startImageAnim(imgBuffer, R.anim.play_buffer_anim);
	} else {
		Utils.stopImageAnim(imgBuffer);
		imgBuffer.setVisibility(View.GONE);
	}
}

}
