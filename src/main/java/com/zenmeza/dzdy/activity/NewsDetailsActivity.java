/*
 * Shows one news article in a WebView, loaded by the id passed in the launching Intent, and links
 * the page's script back to native screens. onCreate reads the stored user id, wires the views,
 * starts the page load and, for a logged-in user, asks the server on a worker thread whether the
 * article is already collected. Each time a page finishes, injected script attaches click handlers
 * to named elements and images, which call the bridge objects registered under fixed names to open
 * search, an image viewer, another article or a web page. Network results from worker threads come
 * back through the single Handler, which alone updates the collect icon and shows toasts.
 */
package com.zenmeza.dzdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

public class NewsDetailsActivity extends Activity implements View.OnClickListener {
	
	private ImageView iv_back;
	private ImageView iv_share;
	private ImageView iv_collect;
	private ImageView iv_comments;
	private TextView et_comments;
	private TextView tv_comments_num;
	private WebView webView;
	private LinearLayout ll_progressbar;//progressbar

	protected static final String TAG = "NewsDetailsActivity";

	private SharedPreferences prefs;

	/**
	 * Set from the Intent in initView and used by the detail URL, the share URL, both server calls
	 * and the comments screen; a missing extra leaves it null, which string concatenation writes
	 * as the text null.
	 */
	String infoid;
	String title;
	String picurl;
	String info_weburl;
	/**
	 * Empty means no login; onClick may change it to "0" when opening comments, and the collect
	 * button treats "0" the same as empty.
	 */
	String userid = "";

	ScrollView scrollView;

	Context mContext;
	public static String cityName;
	
	boolean isCollect = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.newsdetails);
		// The login store keeps the user id under "id"; the empty default means nobody is logged
		// in, so the collect-state query below is skipped.
		prefs = getApplicationContext().getSharedPreferences("loginmsg", MODE_PRIVATE);
		userid = prefs.getString("id", "");
		
		// initView must run first because it sets infoid and webView, both of which getDetailInfo
		// and isCollect read.
		initView();
		getDetailInfo();
		if (!TextUtils.isEmpty(userid)) {
			isCollect();
		}
	}

	/**
	 * Runs the server query on a new thread because Android forbids network calls on the main
	 * thread, then hands the raw result to the handler as message 200, which sets the collect icon
	 * on the main thread.
	 */
	private void isCollect()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
		  		String result = HttpData.isCollect(infoid,userid);
	  			Message msg = new Message();
	  			msg.what = 200;
	  			msg.obj = result;
	  			handler.sendMessage(msg);
			}
		}).start();
	}
	
	float x, y;

	private void initView() {
		Intent intent = getIntent();
		infoid = intent.getStringExtra("infoid");
		title = intent.getStringExtra("title");
		picurl = intent.getStringExtra("picurl");
		String commentsnum = intent.getStringExtra("commentsnum");

		webView = (WebView) findViewById(R.id.news_details_webview); // 获得webview对象
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setLightTouchEnabled(true);
		
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		ll_progressbar = (LinearLayout)findViewById(R.id.ll_progressbar);
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_share = (ImageView)findViewById(R.id.iv_share);
		iv_collect = (ImageView)findViewById(R.id.iv_collect);
		//评论查看
		iv_comments = (ImageView)findViewById(R.id.iv_comments);
		et_comments = (TextView)findViewById(R.id.et_comments);
		tv_comments_num = (TextView)findViewById(R.id.tv_comments_num);
		// A null or empty count extra shows "0".
		tv_comments_num.setText(TextUtils.isEmpty(commentsnum)?"0":commentsnum+"");
	
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		iv_comments.setOnClickListener(this);
	}


	private void getDetailInfo() {
		// For example, infoid "123" loads the page ending in showapi5-123.html.
		String detailUrl = "http://m.newsportal.example/news/showapi5-"+infoid+".html";
		Log.i("message", detailUrl);
		webView.loadUrl(detailUrl); // 加载需要显示的网页
		// 使用WebViewClient类完成互调
		webView.setWebViewClient(new MyWebViewClient());
		// Each registered name must match the window.<name> used by the injected scripts:
		// imagelistner2 for addReadLabel, imagelistner for addImageClickListner, keyvaluelistner
		// for addKeyValue, cartypeslistner for addCarTypes and headclientlistner for
		// addHeadClient.
		webView.addJavascriptInterface(new JavascriptInterface2(mContext), "imagelistner2");
		webView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");
		webView.addJavascriptInterface(new JavascriptInterfaceKey(mContext), "keyvaluelistner");
		webView.addJavascriptInterface(new JavascriptInterfaceCarTypes(mContext), "cartypeslistner");
		webView.addJavascriptInterface(new JavascriptInterfaceCarTypes(mContext), "cartypeslistner");
		webView.addJavascriptInterface(new JavascriptInterfaceHeadClient(mContext), "headclientlistner");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link to another site opens in the browser, so only this site's pages reach the
			// page's script bridges.
			String host = Uri.parse(url).getHost();
			// String.valueOf turns a null current URL into "null", which has no host, so in that
			// case any link with a host opens externally; links without a host fall through to the
			// default handling.
			if (host != null && !host.equals(Uri.parse(String.valueOf(view.getUrl())).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every finished load, so the click handlers are attached again to each new
			// page.
			ll_progressbar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
			addReadLabel();
			addImageClickListner();
			addKeyValue();
			addCarTypes();
			addHeadClient();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Applies the same settings as initView again before every load, adding single-column
			// layout.
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setLightTouchEnabled(true);
			view.getSettings().setDefaultTextEncodingName("UTF-8");
			view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			showShare();
			break;
		// Both the comments text and the comments icon open the same screen with the article id
		// and title.
		case R.id.et_comments:
		case R.id.iv_comments:
			Intent intent = new Intent(mContext, PicturesCommentsActivity.class);
			if (TextUtils.isEmpty(userid)) {
				userid = "0";
			}
			String title = getIntent().getStringExtra("title");
			intent.putExtra("id", infoid);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		case R.id.iv_collect:
			// Collecting needs a real user id; an empty id or the "0" set by the comments path
			// only shows a login prompt.
			if (TextUtils.isEmpty(userid) || userid.equals("0")) {
				ToastTools.showToast(mContext, "请先登录");
			}else {
				collectArticles();
			}
			break;
		default:
			break;
		}
	}
	
	 public class JavascriptInterfaceCarTypes {
	        private Context context;

	        /**
	         * Instantiate the interface and set the context
	         */
	        public JavascriptInterfaceCarTypes(Context c) {
	            context = c;
	        } 
	        /**
	         * Only methods with this annotation can be called from page script, and WebView calls
	         * them on its own background thread rather than the main thread.
	         */
	        @android.webkit.JavascriptInterface
	        public void openImage2(String url) {
				Intent intent = new Intent(NewsDetailsActivity.this,SettingWebView.class);
				String weburl = url+"/北京.html";
				intent.putExtra("url", weburl);
				startActivity(intent);
	        }
	 }
	 
	 /**
	  * Bridge for elements named "2": the clicked element's text becomes the keyWord extra of a
	  * new search screen.
	  */
	 public class JavascriptInterfaceKey {
	        private Context context;

	        /**
	         * Instantiate the interface and set the context
	         */
	        public JavascriptInterfaceKey(Context c) {
	            context = c;
	        } 
	        @android.webkit.JavascriptInterface
	        public void openImage2(String keyword) {
	        		Intent intent2 = new Intent(getApplicationContext(), SearchResultActivity.class);
					intent2.putExtra("keyWord", keyword);
					startActivity(intent2);
	        }
	 }
	
	/** 
	 * webview 调用js的方法 
	 *  点击内容中的key进行跳转 
	 */
    private void addKeyValue() { 
        // The script finds every element named "2" and gives each an onclick that passes its own
        // text, through this, to the keyvaluelistner bridge.
        webView.loadUrl( 
                "javascript:(function(){"
                + "var objs = document.getElementsByName(\"2\");"
                + "var name='';" + " for(var i=0;i<objs.length;i++)  " 
                + " {"
                + "    objs[i].onclick=function() "
                + "     { "
                + "         window.keyvaluelistner.openImage2(this.text);" + "     }  " + " }" 
                + "})()"); 
    } 
    
    /** 
	 * webview 调用js的方法 
	 *  点击内容中的车型进行跳转 
	 */
  private void addCarTypes() { 
      // Same pattern as addKeyValue, but for elements named "4", and it sends the element's title
      // attribute.
      webView.loadUrl( 
              "javascript:(function(){"
              + "var objs = document.getElementsByName(\"4\");"
              + "var name='';" + " for(var i=0;i<objs.length;i++)  " 
              + " {"
              + "    objs[i].onclick=function() "
              + "     { "
              + "         window.cartypeslistner.openImage2(this.title);" + "     }  " + " }" 
              + "})()"); 
  } 
  
  private void addHeadClient() { 
      // Same pattern for elements named "1", sending the element id to the headclientlistner
      // bridge.
      webView.loadUrl( 
              "javascript:(function(){"
              + "var objs = document.getElementsByName(\"1\");"
              + "var name='';" + " for(var i=0;i<objs.length;i++)  " 
              + " {"
              + "    objs[i].onclick=function() "
              + "     { "
              + "         window.headclientlistner.openImage2(this.id);" + "     }  " + " }" 
              + "})()"); 
  } 
	
	 public class JavascriptInterfaceHeadClient {
	        private Context context;

	        /**
	         * Instantiate the interface and set the context
	         */
	        public JavascriptInterfaceHeadClient(Context c) {
	            context = c;
	        } 
	        @android.webkit.JavascriptInterface
	        public void openImage2(String infoid) {
	        }
	 }
	
	
	/** 
	 * webview 调用js的方法 
	 *  点击跳转到详情
	 */
	private void addReadLabel() { 
	  // Elements named "3" send their id to imagelistner2, which opens another instance of this
	  // activity for that article.
	  webView.loadUrl( 
	          "javascript:(function(){"
	          + "var objs = document.getElementsByName(\"3\");"
	          + "var name='';" + " for(var i=0;i<objs.length;i++)  " 
	          + " {"
	          + "    objs[i].onclick=function() "
	          + "     { "
	          + "         window.imagelistner2.openImage2(this.id);" + "     }  " + " }" 
	          + "})()"); 
	} 

	 public class JavascriptInterface2 {
	        private Context context;

	        /**
	         * Instantiate the interface and set the context
	         */
	        public JavascriptInterface2(Context c) {
	            context = c;
	        } 
	        @android.webkit.JavascriptInterface
	        public void openImage2(String infoid) {
	            // The context is this activity, so no new-task flag is needed; title, picurl and
	            // commentsnum are not passed, so the new screen shows "0" comments and shares with
	            // the fallback logo.
	            Intent intent = new Intent(context, NewsDetailsActivity.class);
	            intent.putExtra("infoid", infoid);
	            context.startActivity(intent);
	        }
	 }
	
	  /** 
	   * webview 调用js的方法 
	   *  点击图片查看大图
	   */
	  private void addImageClickListner() { 
	      // The loop collects every image src into one comma-joined string with a trailing comma;
	      // the handlers read imgurl when clicked, after the loop has ended, so it then holds
	      // every image on the page.
	      webView.loadUrl( 
	              "javascript:(function(){"
	              + "var objs = document.getElementsByTagName(\"img\");"
	              + "var imgurl=''; "+
	              		" for(var i=0;i<objs.length;i++)  " 
	              + " {"
	              + "imgurl+=objs[i].src+',';"
	              	+"var img=objs[i].src; "
	              + "     objs[i].onclick=function() "
	              + "     { "
	              + "         window.imagelistner.openImage(img,imgurl);" + "     }  " + " }" 
	              + "})()"); 
	  } 
	  
	  public class JavascriptInterface {
		  	
	        private Context context;

	        /**
	         * Instantiate the interface and set the context
	         */
	        public JavascriptInterface(Context c) {
	            context = c;
	        } 
	        @android.webkit.JavascriptInterface
	        public void openImage(String img,String imgurls) {
	            Log.i("message", "imgs:"+img);
	            Log.i("message", "imgurl:"+imgurls);
	            // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two entries,
	            // while an empty input gives one empty entry.
	            String [] imgs = imgurls.split(",");
	            ArrayList<String> imgsUrl = new ArrayList<String>();
	            for(String url:imgs)
	            {
	            	imgsUrl.add(url);
	            }
	            Intent intent = new Intent();
	            intent.setClass(context, ImageShowActivity.class);
	            // The viewer receives the whole list under "infos"; the clicked image itself is
	            // only logged.
	            intent.putStringArrayListExtra("infos", imgsUrl);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
	        }
	 }
	
	
	public void showShare() { 
		OnekeyShare oks = new OnekeyShare();
		// Sharing uses the public show- page, not the showapi5 page loaded in the WebView.
		String url = "http://m.newsportal.example/news/show-"+infoid+".html";
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// title标题
		oks.setTitle(getString(com.lightsky.video.R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(title+url);
		// imageUrl是图片的网络路径
		oks.setImageUrl(!TextUtils.isEmpty(picurl)?picurl:"http://weixin.sharehost.example/images/logo250.png");
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(this);
		 }
	
	/**
	 * 调取网络收藏文章
	 */
	private void collectArticles() {
		// Sends the collect request off the main thread and turns the status code into a message:
		// "10001" gives 107 (collected), "10002" gives 108 (already collected) and any other code
		// gives 109 (failed).
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpData.collectArticles(infoid,userid);
				String resultCode = JSONUtil.resolveJson(result, "statuses_code");
				if(resultCode.equals("10001"))
				{
					handler.sendEmptyMessage(107);
				}
				else if (resultCode.equals("10002")) 
				{
					//已经收藏过
					handler.sendEmptyMessage(108);
				}
				else {
					handler.sendEmptyMessage(109);
				}
			}
		}).start();
	}

	/**
	 * Created during construction on the main thread, so this no-argument Handler uses the main
	 * looper, and every view update from worker threads happens here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设置收藏状态
			case 200:
				String jsonStr = (String) msg.obj;
				// With no server reply the icon stays in its normal state; otherwise only an
				// isfavorite value of "1" shows it as pressed.
				if (TextUtils.isEmpty(jsonStr)) {
					iv_collect.setImageResource(R.drawable.img_details_collect_normal);
					return;
				}
				
				String isfavourite= JSONUtil.resolveJson(jsonStr, "isfavorite");
				if (isfavourite.equals("1")) {
					iv_collect.setImageResource(R.drawable.img_details_collect_pressed);
				}else if(isfavourite.equals("0"))
				{
					iv_collect.setImageResource(R.drawable.img_details_collect_normal);
				}
				else
				{
					iv_collect.setImageResource(R.drawable.img_details_collect_normal);
				}
				break;
			case 101:
				Toast.makeText(mContext, "没有评论", Toast.LENGTH_LONG).show();
				break;
			case 102: {
				String message = (String) msg.obj;
				if ("1".equals(message)) {
					// 收藏成功
					showToast("收藏成功");
				} else if ("2".equals(message)) {
					// 已经收藏过该资讯
					showToast("已经收藏过");
				} else {
					// 请先登录
					showToast("请先登录");
				}
				break;
			}
			// Messages 107 and 108 both leave the article collected, so both show the pressed
			// icon; 109 keeps the icon as it was.
			case 107:
				//收藏成功
				ToastTools.showToast(mContext, "收藏成功");
				iv_collect.setImageResource(R.drawable.img_details_collect_pressed);
				break;
			case 108:
				//已经收藏过
				ToastTools.showToast(mContext, "已经收藏过");
				iv_collect.setImageResource(R.drawable.img_details_collect_pressed);
				break;
			case 109:
				//收藏失败
				ToastTools.showToast(mContext, "收藏失败");
				break;

			case 404:
				Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**====将需要调用的方法封装成Toast=====**/
	public void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}
	
}
