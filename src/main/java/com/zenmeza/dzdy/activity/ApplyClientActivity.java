/*
 * Runs a client application form that collects name, ID number, phone, SMS code, email,
 * introduction and one portrait photo from the gallery or camera. Submitting validates the fields
 * and fetches an upload signature on a background thread. Back on the main thread it checks that a
 * photo was chosen, uploads it through the upload SDK, and on success posts the photo URL with the
 * form fields via HttpData.applyClient. Shared fields carry state between these steps: isAvailable
 * fills name, phoneNum and the rest, getUploadImageSign sets sign, and onActivityResult sets
 * mFilePath. The code button separately requests an SMS code and locks itself for a 60-second
 * countdown.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.zenmeza.dzdy.tool.DeviceUtil;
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

public class ApplyClientActivity extends Activity implements View.OnClickListener {
	private EditText et_name, et_phonenum, et_id_card, et_code, et_email,
			et_introduce;
	private ImageView iv_back,iv_add_pic;
	private TextView tv_time;
	private Button btn_submit;
	String name, phoneNum, id_card, code, email;
	UploadManager mFileUploadManager = null;
	String signUrl = "";
	String result = null;
	String appid = null;
	String bucket = null;
	String sign = null;
	String persistenceId = null;

	Const.FileType mFileType = Const.FileType.Video;
	// 选择的文件路径
	protected String mFilePath = null;
	PhotoUploadTask imgUploadTask = null;
	ProgressDialog m_pDialog = null;
	/**
	 * Upload callbacks post their UI work here; handler below is created during field
	 * initialisation on the UI thread, so it posts to the main thread as well.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_VIDEO = 2;
	private ArrayList<String> picPaths;
	private ArrayList<String> absPicPaths;
	private File photoFile;
	private String photoPath;
	String introduce = "";
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_client);
		// Must exist before tv_time can be clicked: 60000 ms in total, ticking every 1000 ms.
		time = new TimeCount(60000, 1000);
		initView();
		setParams();

	}

	/**
	 * appid and persistenceId are assigned before uploadManager builds the UploadManager from
	 * them, and setUI must create m_pDialog before any upload shows it.
	 */
	private void setParams() {
		appid = "YOUR_APP_ID";
		setUI();
		picPaths = new ArrayList<String>();
		absPicPaths = new ArrayList<String>();
		signUrl = "http://m.app.example/tools/result.ashx?action=sign";
		bucket = "ttqc2016";
		persistenceId = "persistenceId";
		uploadManager(Const.FileType.Photo);
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		et_code = (EditText) findViewById(R.id.et_code);
		et_email = (EditText) findViewById(R.id.et_email);
		et_introduce = (EditText) findViewById(R.id.et_introduce);

		iv_back.setOnClickListener(this);
		iv_add_pic.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			finish();
			break;
		}
		case R.id.iv_add_pic: {
			showPicSelectDialog();
			break;
		}
		// The phone is checked for being non-empty and valid before any request; requestSmsCode
		// also starts the countdown.
		case R.id.tv_time: {
			phoneNum = getValue(et_phonenum);
			if (TextUtils.isEmpty(phoneNum)) {
				ToastTools.showToast(getApplicationContext(), "手机号码不能为空!");
				return;
			}
			if (!DeviceUtil.isMobileNO(phoneNum)) {
				ToastTools.showToast(getApplicationContext(), "手机号码不合法!");
				return;
			}
			requestSmsCode();

			break;
		}
		case R.id.btn_submit: {
			// Starts the submit chain: validation, then sign fetch, then photo check, upload and
			// the apply request.
			isAvailable();

			break;
		}
		default:
			break;
		}
	}

	private String getValue(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * 判断信息是否完整
	 */
	private void isAvailable() {
		name = getValue(et_name);
		id_card = getValue(et_id_card);
		phoneNum = getValue(et_phonenum);
		code = getValue(et_code);
		email = getValue(et_email);
		introduce = getValue(et_introduce);

		// All six fields must be non-empty after trimming.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id_card)
				|| TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)
				|| TextUtils.isEmpty(email) || TextUtils.isEmpty(introduce)) {
			ToastTools.showToast(getApplicationContext(), "信息填写完整才能提交!");
			return;
		}
		if (!DeviceUtil.isIDNO(id_card)) {
			ToastTools.showToast(getApplicationContext(), "身份证号不合法!");
			return;
		}

		// Email is checked only for containing "@".
		if (!email.contains("@")) {
			ToastTools.showToast(getApplicationContext(), "电子邮箱不合法!");
			return;
		}

		// Whether a photo was chosen is checked only after the sign request succeeds, in
		// onUploadClicked.
		getUploadImageSign(signUrl);
	}

	/**
	 * Runs on a worker thread and reads the fields isAvailable just set; userid comes from the
	 * launching intent. The response is handled on the main thread: one status code shows the
	 * server's msg and keeps the form open, and any other value shows the other toast and
	 * finishes.
	 */
	private void requestData(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.applyClient(getIntent().getStringExtra(
						"userid"), name, id_card, url, phoneNum, code, email);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (JSONUtil.resolveJson(response, "statuses_code")
								.equals("10000")) {
							ToastTools.showToast(getApplicationContext(),
									JSONUtil.resolveJson(response, "msg"));
						} else {
							ToastTools.showToast(getApplicationContext(),
									"提交申请成功!");
							finish();
						}
					}
				});
			}
		}).start();

	}

	/**
	 * mFilePath stays null until onActivityResult gets a picked or captured image.
	 */
	private void onUploadClicked() {
		if (mFilePath == null) {
			ToastTools.showToast(getApplicationContext(), "人像不能为空!");
		} else {
			upLoadImg();
		}
	}

	/*
	 * 初始化对话框
	 */
	private void setUI() {
		// 定义进度显示的组件
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回键取消
		m_pDialog.setCancelable(false);

	}

	/**
	 * sign must already be set by getUploadImageSign and bucket by setParams; both are applied to
	 * the task before upload.
	 */
	private void upLoadImg() {
		// 先显示进度条
		m_pDialog.show();
		imgUploadTask = new PhotoUploadTask(mFilePath,
				new IUploadTaskListener() {
					@Override
					public void onUploadSucceed(final FileInfo result) {
						Log.i("jia", "upload succeed: " + result.url);
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								m_pDialog.hide();
								// The uploaded file's URL is passed to requestData as the photo
								// argument of the apply request.
								requestData(result.url);
							}
						});
					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {
					}

					@Override
					public void onUploadProgress( final long totalSize, final long sendSize) {
						// Percentage sent, e.g. sendSize 512 of totalSize 2048 gives 51200 /
						// 2048.0 = 25.
						long p = (long) ((sendSize * 100L) / (totalSize * 1.0f));
						Log.i("jia", "上传进度: " + p + "%");
						// 这里回调进度的处理
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								long p = (long) ((sendSize * 100L) / (totalSize * 1.0f));
								Log.i("jia", "上传进度: " + p + "%");
							}
						});
					}

					@Override
					public void onUploadFailed(final int errorCode,
							final String errorMsg) {
						Log.i("Demo", "上传结果:失败! ret:" + errorCode + " msg:"
								+ errorMsg);
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								// On failure the dialog is hidden and no apply request is sent.
								m_pDialog.hide();
								Toast.makeText(getApplicationContext(),
										"上传失败图片", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

		imgUploadTask.setBucket(bucket);
		imgUploadTask.setAuth(sign);
		mFileUploadManager.upload(imgUploadTask);
	}

	// =====================================记时器========================================

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the button's look and clickability once the 60 seconds run out.
			tv_time.setBackgroundResource(R.drawable.shape_gray_red);
			tv_time.setText("获取验证码");
			tv_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Keeps the button disabled on each tick, showing whole seconds left, e.g. 45000 ms
			// gives 45.
			tv_time.setClickable(false);
			tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}

	TimeCount time;

	/**
	 * 短信验证码
	 */
	private void requestSmsCode() {
		// The countdown starts before the network reply, so the button stays locked whatever the
		// result.
		tv_time.setBackgroundResource(R.drawable.shape_gray);
		time.start();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = HttpData.requestSmsSend(phoneNum);

				handler.post(new Runnable() {

					@Override
					public void run() {
						// Only this status code produces a toast; any other reply is silent.
						if (JSONUtil.resolveJson(response, "statuses_code")
								.equals("10000")) {
							ToastTools.showToast(getApplicationContext(),
									"请求验证码失败!");
						}

					}
				});

			}
		}).start();

	}

	// =========================================上传映像=========================================

	/*
	 * 客户端请求获取上传的相关参数
	 */
	private void getUploadImageSign(final String s)
			{
		new Thread(new Runnable() {
			public void run() {
				URL url;
				try {
					url = new URL(s);
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					InputStreamReader in = new InputStreamReader(
							urlConnection.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					String inpuLine = null;
					// Reset before reading so each attempt builds a fresh body, with each line
					// followed by "\n".
					result = "";
					while ((inpuLine = buffer.readLine()) != null) {
						result += inpuLine + "\n";
					}
					// A body that isn't JSON or has no sign key throws, landing in the catch
					// below.
					JSONObject jsonData = new JSONObject(result);
					// sign需客户端向服务器请求获取
					sign = jsonData.getString("sign");
					handler.post(new Runnable() {
						public void run() {
							onUploadClicked();
						}
					});
				} catch (Exception e) {
					// Any network or parse failure shows this toast, and the photo is never
					// uploaded.
					handler.post(new Runnable() {
						public void run() {
							ToastTools.showToast(getApplicationContext(), "上传图片服务器有问题!");
						}
					});
				}
			};
		}).start();

	}

	private void uploadManager(Const.FileType fileType) {
		mFileUploadManager = new UploadManager(ApplyClientActivity.this, appid,
				fileType, persistenceId);
	}

	ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			// Case 1 opens the gallery picker; case 2 captures to a new file with
			// PhotoUtil.takePhoto.
			switch (which) {
			case 1: {
				chooseFile(mFileType);
				break;
			}

			case 2: {
				// Timestamped name under the cache's upload folder; photoFile is kept so
				// onActivityResult can check that the capture was written.
				photoPath = FinalConstant.BASE_CACHE + "/upload/"
						+ System.currentTimeMillis() + ".png";
				photoFile = new File(photoPath);
				PhotoUtil.takePhoto(ApplyClientActivity.this, photoFile);
				break;
			}

			default:
				break;
			}
		}
	};

	private void showPicSelectDialog() {
		ActionSheetDialog ad = new ActionSheetDialog(ApplyClientActivity.this)
				.addSheetItem("从图库选择", sheetListener)
				.addSheetItem("拍照选择", sheetListener).setCancelable(true)
				.setCanceledOnTouchOutside(true);
		ad.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 110: 拍照返回
			if (requestCode == 110 && photoFile != null
					&& photoFile.exists()) {
				String path = "file://"
						+ photoFile.getAbsolutePath();
				mFilePath = photoFile.getAbsolutePath();
				ImageLoader.getInstance().displayImage(path, iv_add_pic);
			}
			if (requestCode == RESULT_LOAD_IMAGE) {
				if (data != null) {
					// If resolving the path throws, the exception is dropped and the previous
					// mFilePath and preview stay.
					try {
						Uri selectedImage = data.getData();
						String imagePath = Utils.getPath(getBaseContext(),
								selectedImage);
						String path = "file://" + imagePath;
						mFilePath = imagePath;
						ImageLoader.getInstance().displayImage(path, iv_add_pic);
					} catch (Exception e) {

					}
				}

			}
		}
	}

	/**
	 * Uses RESULT_LOAD_IMAGE as the request code so the result reaches the gallery branch of
	 * onActivityResult.
	 */
	private void chooseFile(Const.FileType type) {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	
}
