/*
 * Creates a live room from a title and one picture for the user whose id is stored in the
 * "loginmsg" preferences. The picture comes from the gallery or the camera, and its local path is
 * kept in mFilePath. Submit then fetches an upload signature over HTTP and uploads the picture
 * through the UploadManager with that signature and bucket. On success it sends the resulting URL
 * and the title to HttpData.createLive. Each network step runs on its own thread and hands the
 * next step to the main thread through a Handler, so the steps run strictly in that order.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.PhotoUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.view.ActionSheetDialog;
import com.zenmeza.xingqudu.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class CreateALiveActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private Button btn_submit;
	private EditText et_title;
	private ArrayList<String> absPicPaths;
	private ArrayList<String> picPaths;
	private ImageView iv_add_pic;
	private File photoFile;
	private String photoPath;
	/**
	 * Request code for the gallery pick; onActivityResult matches it, while a camera result is
	 * matched against 110.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_VIDEO = 2;
	Context context;
	SharedPreferences prefs;
	private String id;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_live);
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		// With no stored login id the screen closes: only a logged-in user creates a room.
		id = prefs.getString("id", "");
		if(TextUtils.isEmpty(id)){
			ToastTools.showToast(this, "登录之后才能发布!");
			finish();
		}
		// finish() does not return from onCreate, so the views and upload setup are still built
		// before the activity closes.
		initView();
		setParams();

	}

	/**
	 * Must run before any upload, because it creates the progress dialog, the path lists and the
	 * UploadManager that upLoadImg uses.
	 */
	private void setParams() {
		appid = "YOUR_APP_ID";
		this.setUI();

		picPaths = new ArrayList<String>();
		absPicPaths = new ArrayList<String>();

		signUrl = "http://m.app.example/tools/result.ashx?action=sign";

		bucket = "YOUR_BUCKET";// 上传空间代码
		persistenceId = "persistenceId";

		// The manager is built from appid and persistenceId, which is why both are assigned above
		// before this call.
		uploadManager(Const.FileType.Photo);
	}

	ProgressDialog m_pDialog = null;

	private void setUI() {

		// 滚动加载的动画

		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setIndeterminate(false);
		// Not cancelable, so the dialog stays up until an upload callback hides it.
		m_pDialog.setCancelable(false);
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_title = (EditText) findViewById(R.id.et_title);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		iv_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		iv_add_pic.setOnClickListener(this);
	}

	private String title;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			break;
		//添加图片
		case R.id.iv_add_pic:
			showPicSelectDialog();
			break;
		//发布
		case R.id.btn_submit:
			title = et_title.getText().toString().trim();
			// The title is kept in a field because requestData reads it only after the signature
			// fetch and the upload have finished.
			getUploadImageSign(signUrl);
		}
	}
	UploadManager mFileUploadManager = null;

	String signUrl = "";
	String result = null;
	String appid = null;
	String bucket = null;
	String sign = null;
	String persistenceId = null;
	Const.FileType mFileType = Const.FileType.Video;

	protected String mFilePath = null;

	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Created during construction on the main thread, so this handler, like mMainHandler, runs its
	 * posts on the main thread.
	 */
	private Handler handler = new Handler();
	private void getUploadImageSign(final String requestUrl){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(requestUrl);
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					InputStreamReader in = new InputStreamReader(
							urlConnection.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					String inpuLine = null;
					// result collects every line of the sign reply for the JSON parse.
					result = "";
					while ((inpuLine = buffer.readLine()) != null) {
						result += inpuLine + "\n";
					}
					// The reply must be a JSON object with a "sign" string. If it isn't, or the
					// request throws, the catch ends the thread and no upload starts.
					JSONObject jsonData = new JSONObject(result);
					sign = jsonData.getString("sign");
					// The upload is started from the main thread, which also shows the progress
					// dialog.
					handler.post(new Runnable() {
						@Override
						public void run() {
							//上传图片
							onUploadClicked();
						}
					});
				} catch (Exception e) {

				}
			}
		}).start();
	}

	PhotoUploadTask imgUploadTask = null;

	private void upLoadImg(){
		m_pDialog.show();
		// mFilePath must already be set by onActivityResult, since the task reads the picture from
		// that local path.
		imgUploadTask = new PhotoUploadTask(mFilePath,
				new IUploadTaskListener() {

					@Override
					public void onUploadSucceed(final FileInfo result) {
						Log.i("jia", "upload succeed: " + result.url);
						mMainHandler.post(new Runnable() {
							public void run() {
								m_pDialog.hide();
								// The uploaded picture's url from the callback is passed on as the
								// picture argument of the room request.
								requestData(result.url);
							}
						});
					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {
					}

					@Override
					public void onUploadProgress(final long totalSize,
							final long sendSize) {
						// Percent sent, e.g. 512 of 2048 bytes gives 25; the value is only logged.
						final long p = (long) ((100 * sendSize) / (totalSize * 1.0f));
						Log.i("jia", "上传进度: " + p + "%");
						mMainHandler.post(new Runnable() {
							public void run() {
								long p = (long) ((100 * sendSize) / (totalSize * 1.0f));
								Log.i("jia", "上传进度: " + p + "%");
							}
						});
					}

					@Override
					public void onUploadFailed(int errorCode, String errorMsg) {
						Log.i("Demo", "上传结果:失败! ret:" + errorCode + " msg:"
								+ errorMsg);
						mMainHandler.post(new Runnable() {
							public void run() {
								m_pDialog.hide();
								Toast.makeText(getApplicationContext(), "上传失败图片", Toast.LENGTH_SHORT).show();
							}
						});
					}

				});
		imgUploadTask.setBucket(bucket);
		// The signature from getUploadImageSign authorizes the task and must be set before
		// upload() is called.
		imgUploadTask.setAuth(sign);
		mFileUploadManager.upload(imgUploadTask);
	}
	
	private void uploadManager(Const.FileType fileType) {
		mFileUploadManager = new UploadManager(this, "" + appid, fileType,
				persistenceId);
	}
	
	ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			// Values 1 and 2 match the gallery and camera items in the order showPicSelectDialog
			// adds them.
			switch (which) {
			case 1:
				chooseFile(mFileType);
				break;
			case 2:
				// 拍照选择
				photoPath = FinalConstant.BASE_CACHE + "/upload/"+ System.currentTimeMillis() + ".png";
				photoFile = new File(photoPath);
				PhotoUtil.takePhoto(CreateALiveActivity.this, photoFile);
				 break;
			default:
				break;
			}
		}
	};
	/**
	 * 选择相片的dialog
	 */
	private void showPicSelectDialog() {
		ActionSheetDialog ad = new ActionSheetDialog(CreateALiveActivity.this)
				.addSheetItem("从图库选择", sheetListener)
				.addSheetItem("拍照选择", sheetListener)
				.setCancelable(true).setCanceledOnTouchOutside(true);
		ad.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	       
	             if (resultCode == Activity.RESULT_OK ) {
	            	if(requestCode==110&&photoFile!=null&&photoFile.exists()){

				final String PhotoPath = "file://"+photoFile.getAbsolutePath();
				mFilePath = photoFile.getAbsolutePath();
				ImageLoader.getInstance().displayImage(PhotoPath, iv_add_pic);
	            	}

				// The gallery URI is turned into a file path with Utils.getPath; any exception
				// leaves mFilePath and the preview as they were.
				if (requestCode == RESULT_LOAD_IMAGE && data != null) {
					try {
						// Let's read picked image data - its URI
						Uri selectedImage = data.getData();

						String picturePath = Utils.getPath(getBaseContext(),
								selectedImage);

						final String IMAGE_UNSPECIFIED = "file://" + picturePath;
						mFilePath = picturePath;
						ImageLoader.getInstance().displayImage(IMAGE_UNSPECIFIED,
								iv_add_pic);
					} catch (Exception e) {
					}
				}



	         }
	}
	/**
	 * 从图库选择图片
	 */
	private void chooseFile(Const.FileType type) {
			// Opens the system image picker; the choice comes back to onActivityResult under
			// RESULT_LOAD_IMAGE.
			Intent i = new Intent(Intent.ACTION_PICK,
	        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE); 
	}
	private void onUploadClicked() {
		upLoadImg();
	}
	
	/**
	 * 创建直播间
	 * @param url
	 */
	private void requestData(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Called off the main thread, and the reply is checked back on the main thread
				// through handler.
				final String response = HttpData.createLive(id, title,"",
						url,"146");
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a statuses_code of "10001" closes the screen; any other reply shows
						// a failure toast and leaves the form open.
						if(JSONUtil.resolveJson(response, "statuses_code").equals("10001")){
							ToastTools.showToast(getApplicationContext(), "创建直播房间成功!");
							CreateALiveActivity.this.finish();
						}else{
							ToastTools.showToast(getApplicationContext(), "创建直播房间失败!");
						}
					}
				});
			}
		}).start();
	}	
}
