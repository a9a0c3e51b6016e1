/*
 * Shows a full-screen swipeable gallery of the pictures that belong to one item, named by the "id"
 * intent extra. onCreate builds and initialises the ImageLoader singleton and reads url, title and
 * id. startThread then fetches the picture list on a worker thread and posts it to handler, which
 * builds or updates a GalleryAdapter on the main thread. GalleryAdapter loads each picture through
 * ImageLoader and updates the position counter. The button callbacks close the screen, share
 * through OnekeyShare, open PicturesCommentsActivity, or write mBitmap to a JPEG under ALBUM_PATH
 * on a worker thread, with the result reported through messageHandler.
 */
package com.zenmeza.dzdy.imgviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zenmeza.dzdy.activity.PicturesCommentsActivity;
import com.zenmeza.dzdy.bean.InnerImage;
import com.zenmeza.dzdy.bean.InnerImages;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.GetBitmapUtil;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.xingqudu.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImgViewerActivity extends Activity {

    /**
     * Static, so these hold the values from the last onCreate of any instance.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Computed once when the class loads; saveFile appends the file name directly, so the trailing
     * slash is needed.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            + "/ttqc/";
    private QGallery gallery;
    Bitmap bmp;
    Bitmap bmp2;
    String id;
    GalleryAdapter adapter;
    List<InnerImage> innerImageList = new ArrayList<InnerImage>();
    /**
     * Bitmap cache keyed by picture URL and filled by MyAsyncTask2. Soft references can be cleared
     * by the garbage collector, so a later get() may return null.
     */
    private HashMap<String, SoftReference<Bitmap>> hashMap = new HashMap<String, SoftReference<Bitmap>>();

    TextView tv_num;
    String url;
    private String title;
    String path;
    private ProgressDialog mSaveDialog = null;
    private String mSaveMessage;
    private ImageView mImageView;
    private Bitmap mBitmap;
    private Button mBtnSave;
    private String mFileName;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views. The codes are 1 (a bitmap), 2 (a picture list) and 404 (empty response).
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // Stores the bitmap and sets a fresh adapter over the current innerImageList.
                    bmp = (Bitmap) msg.obj;
                    gallery.setAdapter(new GalleryAdapter(innerImageList));

                    break;
                case 2:
                    // The first list received creates the adapter; later lists go to the existing
                    // adapter, followed by a refresh.
                    innerImageList = (List<InnerImage>) msg.obj;
                    if (adapter == null) {
                        adapter = new GalleryAdapter(innerImageList);
                        System.out.println("kanakan");
                        gallery.setAdapter(adapter);
                    } else {
                        adapter.setResult(innerImageList);
                        adapter.add(innerImageList);
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case 404:
                    // Posted by startThread when the request returns null or an empty string.
                    Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Runs on a worker thread. A message is sent after success or failure alike (no picture
     * loaded yet included), so the progress dialog is dismissed either way.
     */
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                saveFile(mBitmap, mFileName);
                mSaveMessage = "图片保存成功！";
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }

    };
    /**
     * Runs on the main thread so the dialog and Toast are touched there; it needs mSaveDialog,
     * which btnSave sets before starting the worker.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Toast.makeText(ImgViewerActivity.this, mSaveMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    };

    private Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBitmap != null) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        setContentView(R.layout.activity_img_viewer);

        // Three loader threads in LIFO order, so the most recently requested picture loads first.
        // The memory cache is 2 MB, the disc cache 50 MB or 100 files named by MD5 of the URI, and
        // downloads use a 5 s connect and 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3)// 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)// 将保存的时候的URI名称用MD5加密
                .discCacheFileCount(100)// 缓存的文件数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)).writeDebugLogs()
                .build();// 开始构建

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // default_item is shown while loading, for an empty URI and on failure; results are cached
        // in memory and on disc.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_item) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_item) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_item) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build(); // 构建完成

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        System.out.println("-------图片url--" + url);
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        // Started before gallery is assigned. The result arrives as a handler message that runs
        // only after onCreate returns, by which time gallery is set.
        startThread();
        gallery = (QGallery) findViewById(R.id.mygallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        screenWidth = ImgViewerActivity.this.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ImgViewerActivity.this.getWindow().getWindowManager()
                .getDefaultDisplay().getHeight();
        tv_num = (TextView) findViewById(R.id.tv_num);
    }

    public void btnBack(View v) {
        finish();
    }

    public void btnShare(View v) {

        showShare();

    }

    private void showShare() {
        // The picture url becomes the title link and the item title the share text.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(com.lightsky.video.R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(title);
        // url是分享内容的链接
        oks.setUrl("http://www.app-site.example/");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.app-site.example/");

        // 启动分享GUI
        oks.show(this);
    }

    public void btnComment(View v) {

        // Passes this item's title and id so the comments screen shows the matching item.
        Intent intent = new Intent(ImgViewerActivity.this,
                PicturesCommentsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    public void startThread() {
        // The request runs off the main thread because network calls there throw. The local
        // innerImageList shadows the field, which changes only inside handler on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = HttpData.requestWaterfall(id);
                if (TextUtils.isEmpty(jsonStr)) {

                    Message msg = new Message();
                    msg.what = 404;
                    handler.sendMessage(msg);
                } else {
                    InnerImages innerImages = ApiParser.parseInnerWaterfall(jsonStr);
                    List<InnerImage> innerImageList = innerImages.getData();
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = innerImageList;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    public void btnSave(View v) {
        // The dialog is shown before the worker starts, so messageHandler always has a dialog to
        // dismiss.
        mSaveDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
        new Thread(saveFileRunnable).start();

    }

    public byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // The input stream is opened before the status check; for an error status this call
        // throws, so only a non-error status other than 200 reaches the null return.
        InputStream inStream = conn.getInputStream();
        if (conn.getResponseCode() == 200) {
            return readStream(inStream);
        }
        return null;
    }

    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Checks the status before opening the stream and returns null for anything but 200; the
        // caller owns and must close the returned stream.
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        return null;
    }

    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Reads until end of stream in 1 KB chunks. For example, 2500 bytes arrive as 1024, 1024
        // and 452, then -1. The input stream is closed afterwards.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        // mkdir creates only the last directory, so the external storage root must already exist.
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile));
        // JPEG at quality 80. The stream is closed in finally even if compress throws, for example
        // when bm is null.
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    private void savePic(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Names the file from the current time in milliseconds plus ".jpg".
                    mFileName = System.currentTimeMillis() + ".jpg";
                    byte[] data = getImage(filePath);
                    if (data != null) {
                        mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);// 生成位图
                    } else {
                        Toast.makeText(ImgViewerActivity.this, "Image error!", Toast.LENGTH_LONG)
                                .show();
                    }
                    // Fetches the picture a second time through a stream, so mBitmap ends up
                    // holding this decode, and it is null when getImageStream returns null.
                    mBitmap = BitmapFactory.decodeStream(getImageStream(filePath));
                    connectHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Holds the list by reference; getCount and getItem assume it is non-null.
     */
    public class GalleryAdapter extends BaseAdapter {

        List<InnerImage> list;

        public GalleryAdapter(List<InnerImage> list) {
            this.list = list;
        }

        public void setResult(List<InnerImage> result) {
            this.list = result;
        }

        public void add(List<InnerImage> infos) {
            // Appends to the activity's innerImageList field, not to this adapter's list.
            innerImageList.addAll(infos);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            InnerImage innerImage = list.get(position);

            // Stored in the shared path field, so it holds the URL of the position bound most
            // recently.
            path = innerImage.getUrl();
            Log.i("message", path + "imgpath");

            // For position 2 in a list of 5 the counter reads "3/5"; it shows the position bound
            // most recently.
            tv_num.setText((position + 1) + "/" + getCount());
            // A new view is built on every call instead of reusing convertView; -1 is MATCH_PARENT
            // for both dimensions.
            QImageView view = new QImageView(getApplicationContext());
            view.setLayoutParams(new Gallery.LayoutParams(-1, -1));
            imageLoader.displayImage(path, view, options);
            return view;
        }

    }

    class ViewHolder {
        QImageView view;
    }

    // 使用AsyncTask加载图片
    class MyAsyncTask2 extends AsyncTask<Integer, String, Bitmap> {

        /**
         * Must be set before execute(), since onPreExecute and onPostExecute write into it.
         */
        ImageView imageView = null;
        int index = 0;

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // params[0] indexes innerImageList, so the list must still hold that index when
            // onPostExecute runs.
            index = params[0];
            Bitmap bitmap = new GetBitmapUtil().getBitmapByUrl(innerImageList.get(
                    index).getUrl());
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            hashMap.put(innerImageList.get(index).getUrl(),
                    new SoftReference<Bitmap>(result));

            // result is still strongly held here, so get() on the fresh soft reference returns it.
            imageView.setImageBitmap(hashMap.get(innerImageList.get(index).getUrl()).get());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imageView.setImageResource(R.drawable.default_item);

        }
    }

}
