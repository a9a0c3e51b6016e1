/*
 * Lets a user publish a promoted red packet with text, an optional link, an amount and a count,
 * plus either pictures or one video. Picking a type in the dialog fetches an upload sign on a
 * background thread, builds the upload manager for that bucket and opens the matching picker.
 * Tapping send validates the fields, uploads each picture or the video, then posts the packet with
 * the returned URLs through HttpData.sendAdRedpacket. Upload and request results return to the UI
 * thread through mMainHandler and handler, where success shows a toast and finishes the activity.
 */
package com.zenmeza.dzdy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tencent.upload.task.impl.VideoUploadTask;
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
 * 推广红包页面
 * 
 */
public class SendAdRedpacketActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	protected static final String TAG = "SendAdRedpacketActivity";
	/**
	 * Request codes for the gallery picks; onActivityResult compares requestCode against them to
	 * tell an image pick from a video pick.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_VIDEO = 2;

	private ImageView iv_back, iv_thumbnail;
	private TextView tv_title;

	private EditText et_weburl, et_content, et_amount, et_num;
	private Button btn_send_redpacket;

	Context context;
	SharedPreferences prefs;
	String content;
	private String id, weburl, amount, num;

	private GridView imagesGridView;
	private MomentPublishImagesAdapter gridAdapter;
	private ArrayList<String> picPaths;
	private ArrayList<String> absPicPaths;

	// 上传图片
	Const.FileType mFileType2, mFileType = Const.FileType.Video;
	protected String mFilePath = null;
	UploadManager mFileUploadManager = null;
	/**
	 * Endpoint the sign is read from; selectType switches it between the picture action and the
	 * video action before each fetch.
	 */
	String signUrl = "http://m.app.example/tools/result.ashx?action=sign";
	/**
	 * result keeps the raw sign response text, and sign keeps the parsed value that every upload
	 * task receives through setAuth.
	 */
	String result = null, appid = null, bucket = null, sign = null,
			signOne = null, persistenceId = null;

	PhotoUploadTask imgUploadTask = null;
	private File photoFile;
	private String photoPath;

	ProgressDialog m_pDialog = null;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * URLs returned by successful picture uploads, in the order they succeeded; when its size
	 * reaches the size of absPicPaths, the packet is posted.
	 */
	private List<String> upPicPathsList;

	/**
	 * The picture field sent to the server, built by concatenating the URLs; it is reset to empty
	 * on each send.
	 */
	private String mUploadPics = "";

	// 上传视频
	String persistenceId2 = null;
	UploadManager mFileUploadManager2 = null;
	VideoUploadTask videoUploadTask = null;
	String videoSaveName;
	private FileInfo mCurrPhotoInfo = null;
	private String mArrType[] = { "发图片", "发视频" };

	/**
	 * True after picking pictures and false after picking video; it starts true, so a send with no
	 * type chosen takes the picture route.
	 */
	boolean flag = true;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_send_ad_redpacket;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_weburl = (EditText) findViewById(R.id.et_weburl);
		et_content = (EditText) findViewById(R.id.et_content);
		iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
		et_amount = (EditText) findViewById(R.id.et_amount);
		et_num = (EditText) findViewById(R.id.et_num);
		btn_send_redpacket = (Button) findViewById(R.id.btn_send_redpacket);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("推广红包");
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		context = this;
		prefs = getApplicationContext().getSharedPreferences(
				"loginmsg", Context.MODE_PRIVATE);

		// User id from the "loginmsg" preferences; it is an empty string if nothing is stored and
		// is sent as it is.
		id = prefs.getString("id", "");
		setUploadArguments();
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		btn_send_redpacket.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_send_redpacket:
			content = et_content.getText().toString().trim();
			// StringUtils.replaceBlank runs on the trimmed text, and an empty result stops the
			// send before the amount or count are read.
			content = StringUtils.replaceBlank(content);

			if (TextUtils.isEmpty(content)) {
				ToastTools.showToast(context, "内容不能为空!");
				return;
			}
			amount = et_amount.getText().toString().trim();
			num = et_num.getText().toString().trim();
			weburl = et_weburl.getText().toString().trim();
			if (!weburl.contains("http")) {
				weburl = "";
			}
			if (isLegal(amount, num)) {
				if (flag) {
					onUploadClicked();
				} else {
					onUploadClicked2();
				}
			}

			break;
		}
	}

	/**
	 * 判断设置是否合法
	 * 
	 * @param amount
	 * @param num
	 * @return
	 */
	private boolean isLegal(String amount, String num) {
		// Checks run in order and the first one that fails shows its toast and returns false; the
		// two regexes run before any parse call, so parseDouble and parseInt only see digit
		// strings, and a count of at most 9 digits fits an int.
		boolean isLegal = false;

		if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(num)) {
			showToast("红包金额或数量不能为空");
		} else if (!amount.matches("\\d+\\.?\\d*|\\.\\d+") || !num.matches("\\d{1,9}")) {
			showToast("红包金额或数量不正确");
		} else if (Double.parseDouble(amount) == 0) {
			showToast("金额不能为0");
		} else if (Integer.parseInt(num) == 0) {
			showToast("红包个数不能为0");
		} else if (Double.parseDouble(amount) > 50000) {
			showToast("金额不能超过5万");
		} else if (Integer.parseInt(num) > 1000) {
			showToast("红包个数不能超过1000个");
		} else if ((Double.parseDouble(amount) / Integer.parseInt(num)) < 0.01) {
			showToast("平均红包不能低于1分");
		} else {
			// The last check compares the amount with the balance stored under "amount" in the
			// same preferences.
			double sendDouble = Double.parseDouble(prefs.getString("amount",
					""));
			if (Double.parseDouble(amount) > sendDouble) {
				showToast("余额不足");
			} else {
				isLegal = true;
			}

		}
		return isLegal;
	}

	/**
	 * 弹出吐司
	 */
	private void showToast(String str) {
		ToastTools.showToast(getApplicationContext(), str);
	}

	/**
	 * 设置上传参数
	 */
	private void setUploadArguments() {
		// This appid goes into every UploadManager that uploadManager builds.
		appid = "YOUR_APP_ID"; // 万象优图的appid

		setGrid();

		// setUI builds m_pDialog, which every upload shows and hides.
		setUI();
	}

	/**
	 * 设置GridView参数，绑定布局文件与Adapter
	 */
	private void setGrid() {

		upPicPathsList = new ArrayList<String>();
		imagesGridView = (GridView) findViewById(R.id.moment_publish_images);
		picPaths = new ArrayList<String>();
		absPicPaths = new ArrayList<String>();

		// The adapter shares the picPaths list itself, so adding a path and calling
		// notifyDataSetChanged is enough to show a new picture.
		gridAdapter = new MomentPublishImagesAdapter(this, picPaths);
		imagesGridView.setAdapter(gridAdapter);
		imagesGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the position one past the last picture opens the type dialog; taps on the pictures
		// do nothing here.
		if (position == picPaths.size()) {
			selectType();
		}
	}

	private void selectType() {
		// Each choice sets flag, the sign URL, bucket and persistenceId, starts the sign fetch,
		// rebuilds mFileUploadManager and opens a picker; the sign arrives later on its own
		// thread.
		new AlertDialog.Builder(this).setSingleChoiceItems(mArrType, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							flag = true;
							signUrl = "http://m.app.example/tools/result.ashx?action=sign";
							getUploadImageSign(signUrl);
							bucket = "ttqc2016"; // 所建的bucket
							// persistenceId has to be set before uploadManager, which reads it
							// when building the manager.
							persistenceId = "persistenceId";
							uploadManager(Const.FileType.Photo);
							showPicSelectDialog();
							break;
						case 1:
							flag = false;
							signUrl = "http://m.app.example/tools/result.ashx?action=videosign";
							getUploadImageSign(signUrl);
							bucket = "ttqcvideo"; // 所建的bucket
							persistenceId = "videPersistenceId";
							uploadManager(Const.FileType.Video);
							chooseFile2(mFileType2);
							break;
						}
					}
				}).show();
	}

	/**
	 * 设置上传管理器
	 * 
	 * @param fileType
	 */
	private void uploadManager(Const.FileType fileType) {
		// Replaces any earlier manager, so the next upload goes to the file type chosen last.
		mFileUploadManager = new UploadManager(this, appid, fileType,
				persistenceId);
	}

	/**
	 * 开始上传图片
	 * 
	 * @param i
	 */
	private void upLoadImg(final int i) {
		// The task reads mFilePath at call time, so the caller sets it first; i only numbers the
		// toasts, counting from 1.
		m_pDialog.show();
		imgUploadTask = new PhotoUploadTask(mFilePath, new IUploadTaskListener() {
			@Override
			public void onUploadSucceed(final FileInfo result) {
				Log.i("jia", "upload succeed: " + result.url);
				// The list change and the completion check are posted to the main looper, so
				// upPicPathsList is only touched on one thread.
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						upPicPathsList.add(result.url);
						m_pDialog.hide();
						Toast.makeText(getApplicationContext(),
								"上传成功第" + (i + 1) + "张图片", Toast.LENGTH_SHORT)
								.show();
						// The post is sent when every upload is back. The URLs go in the order
						// their uploads succeeded, joined with no separator.
						if (upPicPathsList.size() == absPicPaths.size()) {
							for (int j = 0; j < upPicPathsList.size(); j++) {
								mUploadPics += upPicPathsList.get(j);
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
				// Percent sent, for example 512 of 2048 bytes gives 25.
				long p = (long) (100 * sendSize / (totalSize * 1.0f));
				Log.i("jia", "上传进度: " + p + "%");
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						long p = (long) (100 * sendSize / (totalSize * 1.0f));
						Log.i("jia", "上传进度: " + p + "%");
					}
				});
			}

			@Override
			public void onUploadFailed(final int errorCode, final String errorMsg) {

				// On failure no URL is added, so upPicPathsList never reaches the full count and
				// requestData is not called for this send.
				Log.i("Demo", "上传结果:失败! ret:" + errorCode + " msg:" + errorMsg);
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						m_pDialog.hide();
						Toast.makeText(getApplicationContext(),
								"上传失败第" + (i + 1) + "张图片", Toast.LENGTH_SHORT).show();

					}
				});
			}
		});

		// bucket and sign are read now, so they hold whatever the last type choice and sign fetch
		// left.
		imgUploadTask.setBucket(bucket);
		imgUploadTask.setAuth(sign);
		mFileUploadManager.upload(imgUploadTask);
	}

	/**
	 * 上传图片返回地址到服务器，存入数据库
	 * 
	 * @param picPaths
	 */
	private void requestData(final String picPaths) {
		// The network call runs on its own thread; a result code of "10001" sends message 200 to
		// handler, any other code sends 201.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpData.sendAdRedpacket(id, amount, num,
						content, weburl, picPaths, "");
				try {
					if (JsonTools.resultCode(result).equals("10001")) {
						handler.sendEmptyMessage(200);
						et_content.setText("");
					} else {
						handler.sendEmptyMessage(201);
					}

				} catch (Exception e) {
				}
			}
		}).start();

	}

	/**
	 * 上传视频返回地址到服务器
	 * 
	 * @param videourl
	 */
	private void requestDataVideo(final String videourl) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Same request as requestData, with the picture field empty and the video URL in
				// the last argument.
				String result = HttpData.sendAdRedpacket(id, amount, num,
						content, weburl, "", videourl);
				try {
					if (JsonTools.resultCode(result).equals("10001")) {
						handler.sendEmptyMessage(200);
						et_content.setText("");
					} else {
						handler.sendEmptyMessage(201);
					}

				} catch (Exception e) {
				}
			}
		}).start();

	}

	/**
	 * 从图库选择图片
	 * 
	 * @param fileType
	 */
	private void chooseFile(Const.FileType fileType) {
		Intent i;
		// Opens the image gallery; the pick comes back to onActivityResult under
		// RESULT_LOAD_IMAGE.
		i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);

	}

	/**
	 * 获得图片上传签名
	 * 
	 * @param signAddress
	 */
	private void getUploadImageSign(final String signAddress) {

		// Reads the whole response, parses it as JSON and stores its "sign" value; if any step
		// throws, sign keeps its previous value.
		new Thread(new Runnable() {
			public void run() {

				try {
					URL url = new URL(signAddress);
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					InputStreamReader in = new InputStreamReader(
							urlConnection.getInputStream());
					// 使用BufferedReader 缓冲区
					BufferedReader buffer = new BufferedReader(in);
					String inpuLine = null;
					// Every line of the response is kept and parsed for the sign.
					result = "";
					while ((inpuLine = buffer.readLine()) != null) {
						// 返回的result
						result += inpuLine + "\n";
					}
					JSONObject jsonData = new JSONObject(result);
					sign = jsonData.getString("sign");
				} catch (Exception e) {

				}
			}
		}).start();

	}

	/**
	 * 点击上传图片按钮
	 */
	private void onUploadClicked() {
		// Each picture is compressed into the cache, then its upload is started, and the
		// loop starts all uploads one after another. With no pictures, the packet is posted with
		// an empty picture field.
		// The grid removes a picture from picPaths only, so the files to upload follow it.
		absPicPaths.clear();
		upPicPathsList.clear();
		mUploadPics = "";
		for (String path : picPaths) {
			absPicPaths.add(path.replaceFirst("^file://", ""));
		}
		if (absPicPaths != null && absPicPaths.size() != 0) {
			for (int i = 0; i < absPicPaths.size(); i++) {
				Bitmap bitmap = ImgCompress.getimage(absPicPaths.get(i));
				// The compressed copy goes into the cache directory under the same file name; if
				// the file was not written, the original path is uploaded instead.
				String compressed = getCacheDir() + "/" + new File(absPicPaths.get(i)).getName();
				ImgCompress.saveBitmap2file(bitmap, compressed);
				mFilePath = new File(compressed).exists() ? compressed : absPicPaths.get(i);
				// Uploads start one after another without waiting; each task takes mFilePath when
				// it is built, so the next iteration can overwrite the field.
				upLoadImg(i);
			}
		} else {
			requestData("");
		}

	}

	private void setUI() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so it only goes away when an upload callback hides it.
		m_pDialog.setCancelable(false);
	}

	/**
	 * 显示选择Dialog
	 */
	private void showPicSelectDialog() {
		ActionSheetDialog ad = new ActionSheetDialog(this)
				.addSheetItem("从图库选择", sheetListener)
				.addSheetItem("拍照选择", sheetListener).setCancelable(true)
				.setCanceledOnTouchOutside(true);
		ad.show();

	}

	/**
	 * 选择或拍照回调
	 */
	ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {

			// Items are numbered from 1 in the order they were added: 1 picks from the gallery, 2
			// takes a photo.
			switch (which) {
			case 1:
				chooseFile(mFileType);
				break;
			case 2:
				// The photo gets a name from the current time under BASE_CACHE/upload, and
				// photoFile is kept so onActivityResult can find it.
				photoPath = FinalConstant.BASE_CACHE + "/upload/"
						+ System.currentTimeMillis() + ".png";
				photoFile = new File(photoPath);
				PhotoUtil.takePhoto(SendAdRedpacketActivity.this, photoFile);
				break;
			default:
				break;
			}
		}
	};

	// 拍照或选择图片、视频完毕后回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, and the lists stay as they were.
		if (resultCode == RESULT_OK) {
			// 判断是否是拍摄的返回
			if (requestCode == 110) {
				// The photo is added only if the camera actually wrote the file.
				if (photoFile != null && photoFile.exists()) {
					String path = "file://" + photoFile.getAbsolutePath();
					picPaths.add(path);
					absPicPaths.add(photoFile.getAbsolutePath());
					gridAdapter.notifyDataSetChanged();
				}
			}
			// 判断是否是从图库选择图片
			if (requestCode == RESULT_LOAD_IMAGE && data != null) {
				try {
					Uri selectedImage = data.getData();
					// Utils.getPath turns the content URI into a file path; if it throws, nothing
					// is added.
					String path = Utils.getPath(getBaseContext(), selectedImage);
					picPaths.add("file://" + path);
					absPicPaths.add(path);
					gridAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
			}

			// 判断是否是从图库选择视频
			if (requestCode == RESULT_LOAD_VIDEO) {
				try {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Video.Media.DATA };

					// The DATA column of the picked video gives its file path, which
					// onUploadClicked2 later requires in mFilePath.
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					mFilePath = cursor.getString(columnIndex);
					cursor.close();

					// Once a video is chosen, its thumbnail replaces the picture grid.
					iv_thumbnail.setImageBitmap(getVideoThumbnail(mFilePath));
					iv_thumbnail.setVisibility(View.VISIBLE);
					imagesGridView.setVisibility(View.GONE);
				} catch (Exception e) {
					Log.e("Demo", "choose file error!", e);
				}
			}
		}
	}

	/**
	 * 从图库选择视频
	 * 
	 * @param fileType
	 */
	private void chooseFile2(Const.FileType fileType) {
		Intent i;
		i = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_VIDEO);
	}

	/**
	 * 点击上传视频
	 */
	private void onUploadClicked2() {
		Log.d("jia", "onUploadClicked");
		// Sending a video needs a file path from the video picker.
		if (TextUtils.isEmpty(mFilePath)) {
			Toast.makeText(this, "请先选择文件", Toast.LENGTH_SHORT).show();
			return;
		}
		upLoadVideo();
	}

	private void upLoadVideo() {

		VideoAttr videoAttr = new VideoAttr();
		videoAttr.isCheck = false;
		videoAttr.title = "red-1";
		videoAttr.desc = "cos-video-desc" + mFilePath;

		// The saved name is the last path segment with the current millis in front, so
		// "/sdcard/v.mp4" at millis 123 becomes "123v.mp4".
		String strarray[] = mFilePath.split("[/]");
		videoSaveName = strarray[strarray.length - 1];
		videoSaveName = String.valueOf(System.currentTimeMillis())
				+ videoSaveName;

		m_pDialog.show();

		videoUploadTask = new VideoUploadTask(bucket, mFilePath,
				"/ttqcvideo/" + videoSaveName, "", videoAttr,
				new IUploadTaskListener() {
					@Override
					public void onUploadSucceed(final FileInfo result) {

						// requestDataVideo starts its own thread, and its result reaches the user
						// through handler.
						requestDataVideo(result.url);

						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								mCurrPhotoInfo = result;
								ToastTools
										.showToast(getApplicationContext(),
												"上传成功!");

								m_pDialog.hide();
								finish();
							}
						});

					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {
					}

					@Override
					public void onUploadProgress(final long totalSize,
							final long sendSize) {
						long p = (long) (100 * sendSize / (totalSize * 1.0f));
						Log.i("jia", "上传进度: " + p + "%");

						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								long p = (long) (100 * sendSize / (totalSize * 1.0f));
								// Video progress is shown as the dialog message, for example
								// "上传进度: 40%".
								m_pDialog.setMessage("上传进度: " + p + "%");
							}
						});
					}

					@Override
					public void onUploadFailed(final int errorCode,
							final String errorMsg) {

						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								m_pDialog.hide();
								Toast.makeText(getApplicationContext(),
										errorCode + " msg:" + errorMsg,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

		videoUploadTask.setAuth(sign);
		mFileUploadManager.upload(videoUploadTask);
	}

	/**
	 * 获取视频缩略图
	 * 
	 * @param videoPath
	 *            视频路径
	 * @return Bitmap
	 */
	@SuppressLint("NewApi")
	public Bitmap getVideoThumbnail(String videoPath) {
		// Returns null if the retriever cannot read the file; release runs in finally whether or
		// not a frame was read.
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Runs on the thread that created the activity and turns the request results into toasts: 200
	 * finishes the activity, 201 leaves it open so the user can retry.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				ToastTools.showToast(context, "发表成功");
				finish();
				break;
			case 201:
				ToastTools.showToast(context, "发表失败");
				break;
			case 404:
				ToastTools.showToast(getApplicationContext(), "上传图片服务器有问题!");
				finish();
				break;

			default:
				break;
			}
		}
	};

}
