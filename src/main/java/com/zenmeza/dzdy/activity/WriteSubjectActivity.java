/*
 * Screen for writing a text post, with optional pictures, and sending it to the server. On
 * creation it reads the logged-in user id from the loginmsg preferences, starts a background
 * request for an upload signature and builds a photo UploadManager. Pictures picked from the
 * gallery or taken with the camera come back through onActivityResult and are collected in
 * absPicPaths. On submit, each picture is compressed into the cache dir and uploaded. When the
 * number of returned URLs equals the size of absPicPaths, requestData sends the content with the
 * comma-joined URLs, and handler reports the result.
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
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.tencent.upload.task.impl.VideoUploadTask;
import com.zenmeza.dzdy.model.FinalConstant;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ImgCompress;
import com.zenmeza.dzdy.tool.PhotoUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.util.json.JsonTools;
import com.zenmeza.dzdy.view.ActionSheetDialog;
import com.zenmeza.xingqudu.R;
import com.ypy.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @comment 主题帖发表我说
 */
public class WriteSubjectActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    protected static final String TAG = "WriteSnippetActivity";

    Context context;

    private ImageView iv_back;
    private EditText et_title;
    private EditText et_content;
    private ImageView iv_submit;
    private ImageView iv_add;

    private File photoFile;
    private String photoPath;

    String id;//登录返回的用户信息
    SharedPreferences prefs;

    /**
     * Read from the launching intent's "id" extra and sent with the post in requestData.
     */
    String infoid;
    private TextView tv_snippet;

    /**
     * Request code for the gallery pick, matched again in onActivityResult; camera captures come
     * back under 110 instead.
     */
    private static int RESULT_LOAD_IMAGE = 0x01;

    private ArrayList<String> picPaths;
    /**
     * Filesystem paths of every chosen picture, from the gallery or the camera; its size is how
     * many uploads one submit waits for.
     */
    private ArrayList<String> absPicPaths;

    /**
     * URLs returned by finished uploads; cleared at the start of each submit.
     */
    private List<String> upPicPathsList;

    String content;

    String title;

    Const.FileType mFileType = Const.FileType.Video;
    Const.FileType mFileType2;
    protected String mFilePath = null;

    /**
     * Built in onCreate from appid, the chosen type and persistenceId, so those must be set before
     * uploadManager runs.
     */
    UploadManager mFileUploadManager = null;

    String signUrl = "http://m.sample-host.example/tools/result.ashx?action=sign";
    String result = null;
    String appid = null;
    String bucket = null;
    /**
     * Filled by the getUploadImageSign thread and attached to every PhotoUploadTask; it is null
     * until that response is parsed.
     */
    String sign = null;
    String signOne = null;
    String persistenceId = null;
    PhotoUploadTask imgUploadTask = null;
    ProgressDialog m_pDialog = null;

    String videoSaveName;

    /**
     * Upload callbacks post through this so the dialog and the lists are only touched on the UI
     * thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private String mUploadPics = "";

    String persistenceId2 = null;
    UploadManager mFileUploadManager2 = null;
    VideoUploadTask videoUploadTask = null;
    private FileInfo mCurrPhotoInfo = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_talk);

        // Registration is checked first, so the activity is subscribed at most once before
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        infoid=getIntent().getStringExtra("id");
        prefs = getApplicationContext().getSharedPreferences("loginmsg", MODE_PRIVATE);
        id = prefs.getString("id","");
        // finish() does not return, so the setup below still runs before the screen closes.
        if(TextUtils.isEmpty(id)){
            ToastTools.showToast(this, "登录之后才能发布!");
            finish();
        }
        context=this;
        initView();
        // Sets appid before uploadManager reads it, and creates the lists and the dialog before
        // any click or upload can reach them.
        setUploadArguments();
        signUrl = "http://m.sample-host.example/tools/result.ashx?action=sign";
        // The signature arrives asynchronously into sign, which upLoadImg reads each time it
        // builds a task.
        getUploadImageSign(signUrl);
        bucket = "YOUR_BUCKET";
        persistenceId = "persistenceId";
        // Must come after the bucket, persistenceId and appid assignments, because the manager and
        // later tasks are built from them.
        uploadManager(Const.FileType.Photo);
    }

    private void setUploadArguments() {
        appid = "YOUR_APP_ID";
        setGrid();
        setUI();
    }

    private void initView() {
        tv_snippet = (TextView) findViewById(R.id.tv_snippet);
        tv_snippet.setText("发表专题");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        et_content = (EditText) findViewById(R.id.et_comment);
        et_title = (EditText) findViewById(R.id.et_title);
        et_title.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_submit:
                // Both fields are trimmed, so content made only of whitespace counts as empty and
                // is refused.
                content = et_content.getText().toString().trim();
                title = et_title.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastTools.showToast(context, "内容不能为空!");
                } else {
                    onUploadClicked();
                }
                break;
            case R.id.iv_add:
                showPicSelectDialog();
                break;
        }
    }

    private void setGrid() {
        upPicPathsList = new ArrayList<String>();
        picPaths = new ArrayList<String>();
        absPicPaths = new ArrayList<String>();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Only the position one past the last gallery path opens the picker: with two picks,
        // position 2 does.
        if (arg2 == picPaths.size()) {
            showPicSelectDialog();
        }
    }


    /**
     * 初始化上传域
     */
    private void uploadManager(Const.FileType type){
        // Replaces any earlier manager; type selects which kind of file it uploads.
        mFileUploadManager = new UploadManager(this, appid, type, persistenceId);
    }


    /**
     * 上传图片
     */
    private void upLoadImg(final int index) {
        // One dialog serves every upload of a submit, and whichever callback runs first hides it.
        m_pDialog.show();
        // mFilePath is read once here, when the task is built, so the caller's loop can move it to
        // the next picture right after this call.
        imgUploadTask = new PhotoUploadTask(mFilePath, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                Log.i("jia", "upload succeed: " + result.url);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        m_pDialog.hide();
                        // One post carries every picture, sent when the last upload is back.
                        upPicPathsList.add(result.url);
                        // With three pictures, the third URL to come back makes both sizes 3 and
                        // triggers a single requestData.
                        if (upPicPathsList.size() == absPicPaths.size()) {
                            requestData(TextUtils.join(",", upPicPathsList));
                        }
                    }
                });
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }

            @Override
            public void onUploadProgress(final long totalSize, final long sendSize) {
                // Percent from bytes: 512 of 2048 sent gives 51200 / 2048.0 = 25.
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
                Log.i("Demo", "上传结果:失败! ret:" + errorCode + " msg:" + errorMsg);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        m_pDialog.hide();
                        // index is shown one-based, so index 0 reads as picture 1. A failed
                        // picture adds no URL, so the sizes never match and this submit sends no
                        // post.
                        Toast.makeText(getApplicationContext(),"上传失败第"+(index+1)+"张图片",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // bucket comes from onCreate and sign from the signature thread.
        imgUploadTask.setBucket(bucket);
        imgUploadTask.setAuth(sign);
        mFileUploadManager.upload(imgUploadTask);
    }

    /*---------------------------------发表说---------------------------------*/

    protected void requestData(final String picPaths) {
        // The network call runs on its own thread; the outcome goes back to the UI thread as
        // handler messages 200 or 201.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // picPaths here is the parameter, the comma-joined URL string or "", not the field
                // of the same name.
                String result=HttpData.uploadSubject(id, content, picPaths,infoid);
                try {
                    String statusCode = JsonTools.resultCode(result);
                    // Only the status 10001 sends 200. Any other code sends 201. If parsing
                    // throws, no message is sent.
                    if(statusCode.equals("10001")){
                        handler.sendEmptyMessage(200);
                        et_content.setText("");
                    }else{
                        handler.sendEmptyMessage(201);
                    }
                }catch(Exception e){}
            }
        }).start();
    }

    /**
     * Created during construction on the main thread with no Looper argument, so its messages run
     * on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Carries the launching intent's position extra, 0 if absent; for example,
                    // position 3 posts "issay:3".
                    EventBus.getDefault().post("issay:"+getIntent().getIntExtra("position",0));
                    ToastTools.showToast(context, "发表我说成功");
                    finish();
                    break;
                case 201:
                    ToastTools.showToast(context, "发表我说失败");
                    break;
                case 404:
                    ToastTools.showToast(getApplicationContext(), "上传图片服务器有问题!");
                    finish();
                    break;
            }
        }
    };

    /*------------------------------Activity间跳转------------------------*/

    private void chooseFile(Const.FileType type){
        String action;
        int resultCode = 0;

        // The pick is always from external image storage, whatever type is passed. The result
        // comes back to onActivityResult under RESULT_LOAD_IMAGE.
        action = Intent.ACTION_PICK;
        resultCode = RESULT_LOAD_IMAGE;

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Intent intent = new Intent(action, uri);
        startActivityForResult(intent, resultCode);
    }



    // 获取sign
    private void getUploadImageSign(final String urlString) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // The whole response body is joined line by line, parsed as one JSON object,
                    // and its sign field is kept. Any exception leaves sign unchanged.
                    URL url = new URL(urlString);
                    HttpURLConnection urlConnection = (HttpURLConnection) url
                            .openConnection();
                    InputStreamReader in = new InputStreamReader(
                            urlConnection.getInputStream());
                    BufferedReader buffer = new BufferedReader(in);
                    String inpuLine = null;
                    result = "";
                    while ((inpuLine = buffer.readLine()) != null) {
                        result += inpuLine + "\n";
                    }
                    JSONObject jsonData = new JSONObject(result);
                    sign = jsonData.getString("sign");

                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void onUploadClicked(){

        // With no pictures, the post goes out at once with an empty picture string and no uploads.
        if(absPicPaths ==null || absPicPaths.size()==0){
            requestData("");
            return;
        }
        //上传照片
        upPicPathsList.clear();
        for(int i=0;i<absPicPaths.size();i++){
            // The compressed copy goes to the cache; the picked file stays as it is.
            String compressed = getCacheDir() + "/" + new File(absPicPaths.get(i)).getName();
            ImgCompress.saveBitmap2file(ImgCompress.getimage(absPicPaths.get(i)), compressed);
            // If compression left no file at that path, the picked file itself is uploaded.
            mFilePath = new File(compressed).exists() ? compressed : absPicPaths.get(i);
            upLoadImg(i);
        }
    }

    private void setUI(){
        // Not cancelable, so the user cannot close it while uploads run; only the upload callbacks
        // hide it.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(false);
    }

    /*------------------------------------获取图片----------------------------*/
    private void showPicSelectDialog() {
        ActionSheetDialog ad = new ActionSheetDialog(this).addSheetItem("从图库选择", sheetListener)
                .addSheetItem("拍照选择", sheetListener).setCancelable(true).setCanceledOnTouchOutside(true);
        ad.show();
    }

    ActionSheetDialog.OnSheetItemClickListener sheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            switch (which) {
                // Items are numbered from 1 in the order they were added: 1 is the gallery item, 2
                // the camera item.
                case 1:
                    chooseFile(mFileType);
                    break;
                case 2:
                    // A timestamped file under the cache upload folder. photoFile is kept so
                    // onActivityResult can find the capture.
                    photoPath = FinalConstant.BASE_CACHE + "/upload/"
                            + System.currentTimeMillis() + ".png";
                    photoFile = new File(photoPath);
                    PhotoUtil.takePhoto(WriteSubjectActivity.this, photoFile);
                    break;
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns another result code and adds nothing.
        if (resultCode == RESULT_OK) {
            // 110: camera capture request
            if (requestCode == 110 && photoFile != null &&  photoFile.exists()) {
                String path = "file://" + photoFile.getAbsolutePath();
                // Camera pictures go only into absPicPaths. They count toward uploads but not
                // toward the position checked in onItemClick.
                absPicPaths.add(photoFile.getAbsolutePath());
                ImageLoader.getInstance().displayImage(path,iv_add);
            }
            if (requestCode == RESULT_LOAD_IMAGE && data != null) {
                try {

                    Uri selectedImage = data.getData();
                    String path = Utils.getPath(getBaseContext(), selectedImage);
                    String path2 = "file://" + path;
                    picPaths.add(path2);
                    absPicPaths.add(path);
                    // The preview replaces the add button's image with the latest pick.
                    ImageLoader.getInstance().displayImage(path2,iv_add);
                }catch(Exception e){}
            }
        }
    }

    /**
     * Receives String events on the main thread through the registration in onCreate and does
     * nothing with them.
     */
    public void onEventMainThread(String mes) {

    }
}
