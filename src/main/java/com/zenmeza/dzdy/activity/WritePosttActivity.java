/*
 * Lets a logged-in user write and publish a post with an optional topic prefix, pictures and a
 * location fix. Tapping the grid's add cell fetches an upload signature on a background thread,
 * builds an UploadManager and opens a gallery or camera picker, whose results onActivityResult
 * appends to picPaths. Submitting strips the topic prefix, compresses each picture into the cache
 * directory and starts one upload task per picture. Each success, posted to the main thread,
 * records the returned URL; once every picture is in, requestData sends the comma-joined URLs and
 * the worker's verdict reaches handler as 200 or 201. The location toggle starts or stops the
 * service that onStart binds to mListener.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dailycar.baidumap.sdk.LocationService;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.fragment.adapter.MomentPublishImagesAdapter;
import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ImgCompress;
import com.zenmeza.dzdy.tool.PhotoUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.util.json.JsonTools;
import com.zenmeza.dzdy.view.ActionSheetDialog;
import com.zenmeza.xingqudu.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 话题发表界面
 * 
 */
public class WritePosttActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
										CompoundButton.OnCheckedChangeListener{

	protected static final String TAG = "WriteSnippetActivity";
	/**
	 * Request code for the gallery pick; chooseFile uses it and onActivityResult checks it. The
	 * camera branch uses 110 instead.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_VIDEO = 2;
	/**
	 * Request code for the topic list; its result writes the coloured topic prefix and sets
	 * htlength and htid.
	 */
	private static int REQUESTCODE = 3;
	private ImageView iv_back;
	private TextView iv_submit;
	private EditText et_content;
	private ImageView iv_thumbnail;
	private TextView tv_snippet;
	private ToggleButton mToggleButton; // 定位
	LinearLayout add_ht; //添加话题
	
	private GridView imagesGridView;
	private ArrayList<String> picPaths;
	/**
	 * Plain filesystem paths; onUploadClicked rebuilds this list from picPaths, so additions made
	 * elsewhere are replaced at submit.
	 */
	private ArrayList<String> absPicPaths;
	private File photoFile; // 拍摄的照片
	private String photoPath; // 拍摄的照片路径
	private MomentPublishImagesAdapter gridAdapter ;
	
	Const.FileType mFileType = Const.FileType.Video; // 默认上传视频类型
	protected String mFilePath = null;
	/**
	 * Replaced by a new Photo-type manager on every tap of the add cell.
	 */
	UploadManager mFileUploadManager = null;
	String signUrl = 
			"https://m.app-host.example/tools/result.ashx?action=sign"; // 获取签名的地址
	String result = null;
	String appid = null; // 腾讯云对应的ID
	String bucket = null;
	/**
	 * Written by the thread in getUploadImageSign and read by upLoadImg when a task is built; it
	 * stays null until a response has been parsed.
	 */
	String sign = null;
	String signOne = null;
	String persistenceId = null;
	PhotoUploadTask imgUploadTask = null;
	String id;
	/**
	 * Created in setUI; each upLoadImg shows it and each success or failure callback hides it.
	 */
	ProgressDialog m_pDialog = null; // 上传时的进度
	/**
	 * Bound to the main looper so upload callbacks touch the lists, dialog and toasts on the UI
	 * thread, whatever thread they arrive on.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	String infoid,content;
	/**
	 * Built as "url1,url2," with a trailing comma; reset on each submit.
	 */
	private String mUploadPics = "";
	Context context;
	SharedPreferences prefs;
	
	/**
	 * Filled in completion order, which need not match picture order.
	 */
	private List<String> upPicPathsList; // 上传后返回的图片地址
	/**
	 * Submission goes ahead only while this is true; it is set true again on each add-cell tap.
	 */
	boolean flag = true;
	
	/**
	 * Stays "0" until a successful fix arrives, and logMsg resets it to "0" on any failure.
	 */
	private String latitude = "0";
	private String longitude = "0";
	private String addr = "";
	private String htid = "";//话题id
	/**
	 * Visible length of the topic prefix in the editor, 0 when there is none; used to strip the
	 * prefix before posting and to clear it on delete.
	 */
	int htlength = 0;
	private LocationService locationService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_snippet);
		infoid = getIntent().getStringExtra("id");
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		id = prefs.getString("id", "");
		// finish() does not end onCreate, so the views are still set up before the activity
		// closes.
		if(TextUtils.isEmpty(id)){
			ToastTools.showToast(this, "登录之后才能发布!");
			finish();
		}
		context = this;
		initView();
		setUploadArguments();
	}
	
	private void setUploadArguments() {
		// Set before any UploadManager is built, because uploadManager passes it to the
		// constructor.
		appid = "YOUR_TENCENT_APP_ID";
		setGrid();
		setUI();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_submit = (TextView) findViewById(R.id.iv_submit);
		et_content = (EditText) findViewById(R.id.et_comment);
		iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
		tv_snippet = (TextView) findViewById(R.id.tv_snippet);
		mToggleButton = (ToggleButton) findViewById(R.id.tglSound);
		add_ht = (LinearLayout) findViewById(R.id.add_ht); 
		
		tv_snippet.setText("发布话题");
		
		iv_back.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
		mToggleButton.setOnCheckedChangeListener(this);
		add_ht.setOnClickListener(this);
		
		// 删除到话题内部时清空整段话题
		et_content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					// onKey runs before the editor applies the key, so this catches a second
					// delete after the prefix was already cut. Example: prefix "#abc#" (5); one
					// delete leaves 4 chars, the next press sees 4 < 5 and clears everything.
					if (et_content.getText().length() < htlength) {
						et_content.setText("");
						htlength = 0;
					}
				}
				// Returning false lets the editor still handle the key itself.
				return false;
			}
		});


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_submit:
				content = et_content.getText().toString().trim();
				if(TextUtils.isEmpty(content)){
					ToastTools.showToast(context, "内容不能为空!");
				}else{
					if (flag) {
						// Drops the first htlength characters; min keeps substring in range if the
						// text got shorter. Example: "#abc#hello" with htlength 5 gives "hello".
						content = content.substring(Math.min(htlength, content.length()),content.length());
						content = StringUtils.replaceBlank(content);
						Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
						onUploadClicked(); // 上传
					}
				}
				break;
			case R.id.add_ht:
				Intent intent = new Intent(this,HTlistActivity.class);
				intent.putExtra("from", "write");//来自发表界面
				// The topic list is expected to return the "write" and "htid" extras read in
				// onActivityResult.
				startActivityForResult(intent, REQUESTCODE);
				break;
		}
	}
	
	/**
	 * 设置GirdView参数，绑定数据
	 */
	private void setGrid() {
		upPicPathsList = new ArrayList<String>();
		imagesGridView = (GridView) findViewById(R.id.moment_publish_images);
		picPaths = new ArrayList<String>();
		absPicPaths = new ArrayList<String>();
		gridAdapter = new MomentPublishImagesAdapter(this, picPaths);
		imagesGridView.setAdapter(gridAdapter);
		imagesGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// A position one past the last picture counts as the add cell; any other tap does nothing.
		if(position == picPaths.size()){
			flag = true;
			signUrl = "https://m.app-host.example/tools/result.ashx?action=sign";
			// Runs on its own thread, so the signature arrives while the picker dialog is open.
			getUploadImageSign(signUrl);
			bucket = "ttqc2016";
			persistenceId = "persistenceId";
			uploadManager(Const.FileType.Photo);
			showPicSelectDialog();
		}
			
	}
	private void uploadManager(Const.FileType fileType) {
		mFileUploadManager = new UploadManager(this, appid, fileType, persistenceId);
	}
	
	/**
	 * 上传图片
	 */
	private void upLoadImg(final int index) {
		// 上传照片
		m_pDialog.show();
		// mFilePath is read here, so each task keeps the path set for its own loop pass even
		// though the loop then overwrites the field.
		imgUploadTask = new PhotoUploadTask(mFilePath, new IUploadTaskListener() {
			@Override
			public void onUploadSucceed(final FileInfo result) {
				Log.i("jia", "upload succeed: " + result.url);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						upPicPathsList.add(result.url); // 返回值
						m_pDialog.hide();
						Toast.makeText(getApplicationContext(), "上传成功第"+(index+1)+"张图片", Toast.LENGTH_SHORT).show();
						// 所有图片上传成功
						if (upPicPathsList.size() == absPicPaths.size()) {
							for (int j = 0; j < upPicPathsList.size(); j++) {
								mUploadPics += upPicPathsList.get(j) + ",";
							}
							requestData(mUploadPics);
						}
					}
				});
			}

			@Override
			public void onUploadStateChange(ITask.TaskState state) {
			}

			@Override
			public void onUploadProgress(final long totalSize, final long sendSize) {
				// Example: 512 of 2048 bytes gives 51200 / 2048.0 = 25%.
				long p = (long) (100L * sendSize / (totalSize * 1.0F));
				Log.i("jia", "上传进度: " + p + "%");
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						long p = (long) (sendSize * 100L / (totalSize * 1.0F));
						Log.i("jia", "上传进度: " + p + "%");
					}
				});
			}

			@Override
			public void onUploadFailed(final int errorCode, final String errorMsg) {
				Log.i("Demo", "上传结果:失败! ret:" + errorCode + " msg:" + errorMsg);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						m_pDialog.hide();
						Toast.makeText(getApplicationContext(), "上传失败第"+(index+1)+"张图片", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// bucket and sign are read at this moment, not when the task runs.
		imgUploadTask.setBucket(bucket); // 空间名称
		imgUploadTask.setAuth(sign); // 授权
		mFileUploadManager.upload(imgUploadTask);// 启动任务
	}
	
	/**
	 * 请求数据，附带上传成功后返回的地址串
	 */
	protected void requestData(final String picPaths) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking request on this worker thread; sends the user id, the cleaned content,
				// the URL string and the topic id, with an empty fourth argument.
				final String result = HttpData.writeSnippet(id,
						content,
						picPaths, "",htid);
				
				try {
					// A result code of "10001" counts as success; an exception while reading the
					// result is swallowed, so the handler then gets no message.
					if (JsonTools.resultCode(result).equals("10001")) {
						handler.sendEmptyMessage(200);
						et_content.setText("");
					}else {
						handler.sendEmptyMessage(201);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
	/**
	 * 从相册选择
	 */
	private void chooseFile(Const.FileType type) {
		// The type argument is ignored; the picker always lists images.
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		int resultCode = RESULT_LOAD_IMAGE;
		Intent i = new Intent(Intent.ACTION_PICK, uri);
		startActivityForResult(i, resultCode);
	}

	/**
	 * 获取签名
	 * 
	 * @param url
	 */
	private void getUploadImageSign(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL signUrlObject = new URL(url);
					HttpURLConnection urlConnection = (HttpURLConnection) signUrlObject.openConnection();
					InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					String inpuLine = null;
					result = "";
					// Reads the whole response body before it is parsed as JSON.
					while ((inpuLine = buffer.readLine()) != null) {
						result += inpuLine + "\n";
					}
					JSONObject jsonData = new JSONObject(result);
					// Any failure on the way leaves sign unchanged.
					sign = jsonData.getString("sign");
				} catch (Exception e) {

				}
			}
		}).start();
	}
	
	/**
	 * 上传
	 */
	private void onUploadClicked() {
		// The grid removes a picture from picPaths only, so the files to upload follow it.
		absPicPaths.clear();
		// Clearing both lists and the joined string keeps a repeated submit from counting earlier
		// results.
		upPicPathsList.clear();
		mUploadPics = "";
		for (String path : picPaths) {
			absPicPaths.add(path.replaceFirst("^file://", ""));
		}
		if (absPicPaths != null && absPicPaths.size() != 0) {
			for (int i = 0; i < absPicPaths.size(); i++) {
				
				// 压缩图片, into the cache: the picked file stays as it is
				Bitmap PICTURE_bitmap = ImgCompress.getimage(absPicPaths.get(i));
				// The compressed copy goes to the cache directory under the source file's name, so
				// the picked file is left untouched.
				String compressed = getCacheDir() + "/" + new File(absPicPaths.get(i)).getName();
				ImgCompress.saveBitmap2file(PICTURE_bitmap, compressed);
				
				// Falls back to the original file if the compressed copy was not written.
				mFilePath = new File(compressed).exists() ? compressed : absPicPaths.get(i); // 每张图片的地址
				// Each call starts its task immediately without waiting for the previous one.
				upLoadImg(i); // 逐张上传
			}
		} else {
			// With no pictures the post is sent at once with an empty URL string.
			requestData("");
		}
	}
	
	/**
	 * 等待选择窗口UI
	 */
	private void setUI() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setIndeterminate(false);
		// Not cancelable, so the user cannot dismiss it mid-upload.
		m_pDialog.setCancelable(false);
	}
	
	/**
	 * 添加图片选择器
	 */
	private void showPicSelectDialog() {
		ActionSheetDialog ad = new ActionSheetDialog(this).addSheetItem("从图库选择", sheetListener)
				.addSheetItem("拍照选择", sheetListener).setCancelable(true).setCanceledOnTouchOutside(true);
		ad.show();
	}

	ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			switch (which) {
				// which 1 opens the gallery picker and which 2 starts a camera capture.
				case 1:
					chooseFile(mFileType);
					break;
				case 2:
					// A timestamped name under the cache upload folder; photoFile is kept so the
					// camera result can check the file exists.
					photoPath = FinalConstant.BASE_CACHE + "/upload/" + System.currentTimeMillis() + ".png";
					photoFile = new File(photoPath);
					PhotoUtil.takePhoto(WritePosttActivity.this, photoFile);
					break;
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE && data != null) {
			if (data.getStringExtra("write").length() > 0) {
				// Html.fromHtml drops the tags, so the editor, and htlength below, hold only the
				// visible "#topic#". Example: topic "abc" gives htlength 5. setText replaces any
				// text already typed.
				et_content.setText(Html.fromHtml("<font color=#ECAE07>#" + data.getStringExtra("write")+"#"+"<font/>"));
			}
			et_content.setSelection(et_content.getText().length());
			htlength = et_content.getText().toString().length();
			// 话题ID
			htid = data.getStringExtra("htid");
        }
		if (resultCode == RESULT_OK) {
			// 照相
			if (requestCode == 110 && photoFile != null && photoFile.exists()) {
				String path = "file://" + photoFile.getAbsolutePath();
				picPaths.add(path);
				absPicPaths.add(photoFile.getAbsolutePath());
				gridAdapter.notifyDataSetChanged();
			}
			// 从图库获取图片的回调
			if (requestCode == RESULT_LOAD_IMAGE && null != data) {
				try {
					Uri selectedImage = data.getData();
					// Resolves the content URI to a filesystem path; any failure is swallowed and
					// no picture is added.
					String path = Utils.getPath(getBaseContext(), selectedImage);
					String path2 = "file://" + path;
					picPaths.add(path2);
					absPicPaths.add(path);
					gridAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// locationService is bound in onStart, which runs before the toggle can be used.
			locationService.start();
		} else {
			locationService.stop();
		}
	}

	/**
  	 * 所获取的位置信息
  	 */
  	public void logMsg(int locType, String lat, String lon, String address) {
		// Every branch stops the service, so each toggle-on yields one reported fix.
		if(63 == locType) { // 网络异常，定位失败
			ToastTools.showToast(getApplicationContext(), "网络异常,定位失败!");
			latitude="0";
			longitude="0";
			addr = "";
			locationService.stop();
		} else if(161 == locType) {
			ToastTools.showToast(getApplicationContext(), "网络定位成功!");
			latitude=lat;
			longitude=lon;
			addr = address;
			locationService.stop();
		} else {
	  		ToastTools.showToast(getApplicationContext(), "网络定位失败!");
	  		latitude="0";
			longitude="0";
			addr = "";
	  		locationService.stop();
	  	}
  	}
	
	/**
	 * 定位SDK监听函数
	 */
	private BDLocationListener mListener = new BDLocationListener() { 
	 	@Override 
		public void onReceiveLocation(BDLocation location) { 
	 		// Code 167 is skipped without a report; the address joins city, district and street.
	 		if (location != null && location.getLocType() != 167) { 
	 			logMsg(location.getLocType(), location.getLatitude() + "" , location.getLongitude() + "", location.getCity() +  location.getDistrict() + location.getStreet());
	 		} 
	  	} 
		@Override 
		public void onConnectHotSpotMessage(String s, int i) { 

		} 
	 };
	 
	 /**
	  * 取消监听
	  */
	 @Override
	protected void onStop() {
	  	// Paired with the registration in onStart, so the listener is attached only while the
	  	// activity is started.
	  	locationService.unregisterListener(mListener); // 注销掉监听
	  	locationService.stop(); // 停止定位服务
	  	super.onStop();
	}
	
  	@Override
	protected void onStart() {
	  	super.onStart();
	  	// -----------location config ------------
	  	locationService = ((AppApplication) getApplication()).locationService;
	  	locationService.registerListener(mListener); // 注册监听
	  	// The default options are applied again on every start.
	  	locationService.setLocationOption(locationService.getDefaultLocationClientOption());
	}
  	/**
   	* 处理响应消息
   	*/
  	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			ToastTools.showToast(context, "发表成功");
			// Success closes the screen; 201 leaves it open so the user can try again.
			finish();
			break;
		case 201:
			ToastTools.showToast(context, "发表失败");
			break;
		case 404:
			ToastTools.showToast(getApplicationContext(), "上传图片服务器有问题!");
			finish();
			break;
		}

		}

	};

}
