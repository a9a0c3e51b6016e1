/*
 * Shows one article in a WebView and wraps it with comment, collect, share and red-packet actions.
 * initView reads the intent extras into fields, and it must run before getDetailInfo loads the
 * page and before isCollect queries the collect state, because both use those fields and views.
 * Network calls run on plain threads and hand their results to the main-thread handler, either as
 * a message code or as a posted Runnable, which updates the collect icon, toasts and popups. After
 * each page load a script hooks every img tag so that a tap calls openImage, which opens the image
 * gallery.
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
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.LoginPopup;
import com.zenmeza.dzdy.view.RedPacketPopup;
import com.zenmeza.dzdy.view.RedPacketPopupList;
import com.zenmeza.xingqudu.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class NewsDetailsWebActivity extends Activity  implements View.OnClickListener{
	protected static final String TAG = "NewsDetailsActivity";
	private ImageView iv_back, iv_share, iv_collect,iv_redpacket,iv_comments;
	private TextView et_comments,tv_comments_num;	
	private WebView webView;
	private SharedPreferences prefs;
	boolean isCollect = false;
	private LinearLayout ll_progressbar;
	/**
	 * initView fills these from intent extras: detailUrl is the page loaded, fxurl the link
	 * shared, and picurl and zhaiyao the share image and text.
	 */
	String infoid,fxurl,detailUrl,picurl,title="",zhaiyao,info_weburl;
	ScrollView scrollView;
	/**
	 * Rebuilt on each openImage call from the tapped page's image URLs, in page order.
	 */
	ArrayList<String> imgsUrl;
	/**
	 * Login id from the loginmsg preferences. The collect and red-packet paths re-read it before
	 * acting and treat both empty and "0" as logged out.
	 */
	String userid = "";
	Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		mContext = this;
		// Registers so that onEventMainThread receives posted String events; onDestroy
		// unregisters.
		if(!EventBus.getDefault().isRegistered(this)){//加上判断 
			EventBus.getDefault().register(this);  
		} 
		setContentView(R.layout.activity_newsdetails);
		prefs=getApplicationContext().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", "");
		initView();		
		getDetailInfo();	
		// Only a logged-in user triggers the collect-state lookup; otherwise the icon keeps its
		// layout default.
		if(!TextUtils.isEmpty(userid)&& userid !=null){
			isCollect();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();	
	}
	/**
	 * Asks the server on a worker thread whether this article is collected and passes the raw
	 * reply as message 200. A reply of "404" sends nothing, so the icon stays as it is.
	 */
	private void isCollect() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = HttpData.isCollect(infoid, userid);
				if(!result.equals("404")){
					Message msg=new Message();
					msg.what=200;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	private void initView() {
		Intent intent = getIntent();
		infoid = intent.getStringExtra("infoid");
		fxurl =intent.getStringExtra("fxurl");
		title =intent.getStringExtra("title");
		picurl =intent.getStringExtra("picurl");
		detailUrl = intent.getStringExtra("urldetails");
		zhaiyao = intent.getStringExtra("zhaiyao");
		String commentsnum = intent.getStringExtra("commentsnum");
		webView = (WebView)this.findViewById(R.id.news_details_webview);
		// The image-click script injected after each page load needs JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		
		ll_progressbar=(LinearLayout) findViewById(R.id.ll_progressbar);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_redpacket = (ImageView) findViewById(R.id.iv_redpacket);
		iv_share = (ImageView)findViewById(R.id.iv_share);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);//收藏
		iv_comments=(ImageView)findViewById(R.id.iv_comments);
		et_comments = (TextView) findViewById(R.id.et_comments);
	
		tv_comments_num = (TextView) findViewById(R.id.tv_comments_num);
		// A missing or empty count shows as 0.
		tv_comments_num.setText(TextUtils.isEmpty(commentsnum)?"0":"" + commentsnum);
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);;
		iv_collect.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		iv_comments.setOnClickListener(this);
		iv_redpacket.setOnClickListener(this);
		iv_redpacket.setVisibility(View.GONE);
		try {
			// Only the exact value "1" shows the icon. Any other value, or an absent extra, leaves
			// it hidden.
			if(getIntent().getStringExtra("isredpacket").equals("1")){
				iv_redpacket.setVisibility(View.VISIBLE);
			}else{
				iv_redpacket.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// 没有红包标记时保持隐藏
		}
		
	}

	private void getDetailInfo() {		
		webView.loadUrl(detailUrl);
		webView.setWebViewClient(new MyWebViewClient());
		// The bridge name must match window.imagelistner in the script that addImageClickListner
		// injects.
		webView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");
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
		case R.id.iv_redpacket:
			userid = prefs.getString("id", "");
			redPacket();
			break;
		case R.id.et_comments:
		case R.id.iv_comments:
			// Comments open for everyone; the comments screen receives only the article id and the
			// title extra.
			Intent intent = new Intent(mContext,PicturesCommentsActivity.class);
			if(TextUtils.isEmpty(userid)){
				userid = "0";
			}
			String title = getIntent().getStringExtra("title");
			intent.putExtra("id", infoid);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		case R.id.iv_collect://收藏
			userid = prefs.getString("id", "");
			// When the stored id is empty or "0", the login popup covers the screen and no request
			// is sent.
			if (TextUtils.isEmpty(userid) || userid.equals("0")) {
				LoginPopup menuWindow = new LoginPopup(this,false);
				menuWindow.showAtLocation((View) findViewById(R.id.ll_screen),Gravity.FILL, 0, 0);
			} else {
				collectArticles();
			}
			
			break;
		}
	}
	public void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// The callback only toasts the platform name for the two WeChat targets. It leaves the
		// share parameters set below unchanged.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
		    @Override
		    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		        	if("Wechat".equals(platform.getName())){
		        		ToastTools.showToast(getApplicationContext(), "Wechat");	       		
		        	}
		        	if("WechatMoments".equals(platform.getName())){
		        		 ToastTools.showToast(getApplicationContext(), "WechatMoments");	       		
		        	}
		        	
		           }
		});
		String url =fxurl;
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize(); 
		oks.setTitle(title);  
		oks.setTitleUrl(url); 
		oks.setText(zhaiyao);  
		// 没有图片时使用默认图标
		oks.setImageUrl((TextUtils.isEmpty(picurl)?"http://weixin.newsapp.example/images/logo250.png":picurl));
		oks.setUrl(url);  
		oks.setComment("分享");  
		oks.setSite(getString(R.string.app_name));  
		oks.setSiteUrl(url);  
		oks.setVenueName(getString(R.string.app_name));
		oks.show(this);  
	}
	
	/**
	 * Toggles the collected state on a worker thread. Code 10001 means the article was added
	 * (message 107). Code 10002 is taken as already collected, so a cancel request follows; it
	 * sends 108 only if the cancel also returns 10001, and otherwise shows nothing. Any other code
	 * sends 109.
	 */
	private void collectArticles() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jName = HttpData.collectArticles(infoid, userid);
				String result = JSONUtil.resolveJson(jName, "statuses_code");
				if (result.equals("10001")) {
					handler.sendEmptyMessage(107);///收藏成功 
				} else if (result.equals("10002")) {
					String jCancel = HttpData.cancelCollect(infoid, userid);
					String reCancel = JSONUtil.resolveJson(jCancel, "statuses_code");
					if (reCancel.equals("10001")) {
						handler.sendEmptyMessage(108); ///取消成功
					}
				} else {
					handler.sendEmptyMessage(109);
				}
			}
		}).start();
	}
	public void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
	}
	@SuppressLint("SetJavaScriptEnabled") 
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link to another site opens in the browser, so only this site's pages reach the
			// page's script bridges.
			String host = Uri.parse(url).getHost();
			// If the current page URL is null, String.valueOf gives "null", which parses with no
			// host, so every link that has a host opens outside. A URL without a host falls
			// through to the default handling and loads here.
			if (host != null && !host.equals(Uri.parse(String.valueOf(view.getUrl())).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page load, not just the first. A new document drops the old onclick
			// handlers, so the image script is injected again each time.
			ll_progressbar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
			addImageClickListner();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Built on the main thread while the activity is constructed, so messages and posted Runnables
	 * run where views may be touched. Code 200 carries the collect state; codes 107 to 109 carry
	 * collect results.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {				
			case 404:
				Toast.makeText(NewsDetailsWebActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
				break;
			case 101:
				Toast.makeText(NewsDetailsWebActivity.this, "没有评论", Toast.LENGTH_LONG).show();
				break;
			case 102:
				if ("1".equals(msg.obj)) {
					showToast("收藏成功");
				} else if ("2".equals(msg.obj)) {
					showToast("已经收藏过");
				} else {
					showToast("请先登录");
				}
				break;
			case 200:
				String jsonStr =(String) msg.obj;
				if(!TextUtils.isEmpty(jsonStr)){
					// Only isfavorite "1" shows the pressed icon; "0", any other value and an
					// empty reply all show the normal one.
					String isfavourite = JSONUtil.resolveJson(jsonStr, "isfavorite");
					if(isfavourite.equals("1")){
						iv_collect.setImageResource(R.drawable.img_details_collect_pressed);
					}else if(isfavourite.equals("0")){
						iv_collect.setImageResource(R.drawable.img_details_collect_normal);						
					}else{
						iv_collect.setImageResource(R.drawable.img_details_collect_normal);
					}
				}else{
					iv_collect.setImageResource(R.drawable.img_details_collect_normal);
				}
				break;
			case 107://收藏成功
				ToastTools.showToast(mContext, "收藏成功");
				iv_collect.setImageResource(R.drawable.img_details_collect_pressed);
				break;
			case 108://取消收藏
				ToastTools.showToast(mContext, "取消收藏");
				iv_collect.setImageResource(R.drawable.img_details_collect_normal);
				break;
			case 109://收藏失败
				ToastTools.showToast(mContext, "收藏失败");
				break;	
			}
		};
	};
    /**
     * Object exposed to page script. WebView calls its annotated method on a background thread,
     * not the main thread.
     */
    public class JavascriptInterface{       
        private Context context;  
        /**
         * Index of the tapped image. It is kept between calls, so if no URL matches, the previous
         * index is sent.
         */
        private int index = 0;
        public JavascriptInterface(Context context){  
            this.context = context;  
        }  
        @android.webkit.JavascriptInterface
        public void openImage(String img, String imgurls ,String imgurl){  
        	String ii ="ii:"+imgurl;
    		String imgs ="imgs:"+img;
    		String imgurl1 ="imgurl:"+imgurls;
    		Log.i("message", ii);
    		Log.i("message", imgs);
    		Log.i("message", imgurl1);
    		String[] str = imgurls.split(",");  		
    		imgsUrl = new ArrayList<String>();
			for(int i=0 ; i<str.length ;i++){
				if(imgurl.equals(str[i])){
					index = i;
				}
				imgsUrl.add(str[i]);
			}			
            Intent intent = new Intent();  			
            intent.putStringArrayListExtra("infos", imgsUrl);
            intent.putExtra("index", index);
            intent.setClass(context, ImageShowActivity.class);  
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);  
        }  
    } ;
    /**
     * The script joins every img src into one comma-terminated string. It sets each image's
     * onclick to pass that string and the tapped src through the imagelistner bridge.
     */
    private void addImageClickListner() {
    	// 添加webview图片的js监听
        webView.loadUrl("javascript:(function(){"+ 
        		"var objs = document.getElementsByTagName(\"img\");"+ 
        		"var imgurl='';" +
        		" for(var i=0;i<objs.length;i++)  " + 
        		"{"+ 
        		"imgurl+=objs[i].src+',';"+
        		"var img=objs[i].src;" +
        		"     objs[i].onclick=function()  " +
        		"     {  " +
        		"          window.imagelistner.openImage(img,imgurl,this.src);  " +
        		"      }  " +
        		"}" + 
        		"})()");
	}
    
    /**
     * EventBus delivers String events here on the main thread. For a state such as "icomment:12",
     * the text from index 9 on gives "12"; an empty remainder or "null" shows 0.
     */
    public void onEventMainThread(String state){
    	if (state.contains("icomment")){
    		String str = state.substring(9,state.length());
        	tv_comments_num.setText(TextUtils.isEmpty(str)||str.equals("null")?"0":str);
    	}
    }
    private void redPacket() {
        if (TextUtils.isEmpty(userid) || userid.equals("0")) {
        	LoginPopup menuWindow = new LoginPopup(NewsDetailsWebActivity.this,false);
			menuWindow.showAtLocation((View) findViewById(R.id.ll_screen),Gravity.FILL, 0, 0);
		} else {
			requestRedPacket();
		}
	}
    /**
     * The request runs on a worker thread, and handler.post moves parsing and popups to the main
     * thread. Status 10001 with amount "-1.00" opens the list popup, and any other amount opens
     * the single-amount popup. Any other status shows a failure toast.
     */
    private void requestRedPacket() {
		new Thread(new Runnable() {		
			@Override
			public void run() {
				final String response = HttpData.redPacket(infoid, userid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String reStr = JSONUtil.resolveJson(response, "statuses_code");
						if(reStr.equals("10001")){
							String amount = JSONUtil.resolveJson(response, "amount") ;
							if (amount.equals("-1.00")) {
								RedPacketPopupList menuWindow = new RedPacketPopupList(NewsDetailsWebActivity.this,infoid, userid, "http://www.appsite.example/images/logo250.png",getResources().getString(R.string.app_name), title);
								menuWindow.showAtLocation((View) findViewById(R.id.ll_screen),Gravity.FILL, 0, 0);
							}else{
								RedPacketPopup menuWindow = new RedPacketPopup(NewsDetailsWebActivity.this,amount);
								menuWindow.showAtLocation((View) findViewById(R.id.ll_screen),Gravity.FILL, 0, 0);
							}									
						}else{
							 ToastTools.showToast(getApplicationContext(), "红包领取失败!");
						}
						
					}
				});
			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		// Releases the WebView and the EventBus registration before the superclass teardown.
		if (webView != null) {
			webView.destroy();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
