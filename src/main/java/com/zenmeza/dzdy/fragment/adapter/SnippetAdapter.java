/*
 * Binds a list of Snippet posts into moment_item rows of a list view, reusing each row through a
 * ViewHolder stored as the view tag. getView fills in the text, the counts and the like icon. It
 * then collects the post's image URLs and hands them to initImage, which shows one large picture
 * or a grid of up to three rows built by setImageLocation. Clicks start other activities, open a
 * share sheet from fields that the forward click fills in just before calling showShare, or send a
 * like through requestDianZan. Liked state is kept in SharedPreferences under each post's infoid:
 * requestDianZan writes "1" there and isDianZan reads it.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenmeza.dzdy.activity.GifActivity;
import com.zenmeza.dzdy.activity.ImageShowActivity;
import com.zenmeza.dzdy.activity.PersonInfoActivity;
import com.zenmeza.dzdy.activity.PicturesCommentsActivity;
import com.zenmeza.dzdy.activity.VideoMomentActivity;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.FileTypeUtil;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SnippetAdapter extends BaseAdapter {

	private FragmentManager fm;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and not copied, so add() and requestDianZan's setDing change the caller's
	 * list and its Snippet objects.
	 */
	List<Snippet> newsList;
	private ImageLoader loader;
	/**
	 * Pixels subtracted from the screen width before it is divided by three for each grid cell in
	 * setImageLocation.
	 */
	private int restSpace;
	/**
	 * Left and right margin, in pixels, given only to the middle cell of each grid row.
	 */
	private int marginSpace;
	private int screenW;
	private int maxImgHeight;
	private static final String TAG = "SnippetAdapter";
	private long myId;
	/**
	 * Digits placed before a grid cell's index to form that cell image's view id in
	 * setImageLocation.
	 */
	private static final String ID_PREFIX = "2016521";
	public static final int REQUEST_CODE_COMMENT = 2524;
	public static final int REQUEST_CODE_FORWARD = 2523;
	private View.OnClickListener clickListener;
	private Drawable praise_praised;
	private Drawable praise_default;
	private Drawable maleDrawable;
	private Drawable femaleDrawable;
	private int index;
	private int likeCount;
	Context context2;
	LayoutInflater inflater2 = null;
	boolean flagDing = true;
	boolean flagCai = true;


	public SnippetAdapter(Context context, List<Snippet> recommendList) {
		this.context = context;
		this.newsList = recommendList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The dp values are turned into pixels once here, so setImageLocation can size cells with
		// plain integer arithmetic on every bind.
		restSpace = ScreenSizeUtil.Dp2Px(context, 30);
		marginSpace = ScreenSizeUtil.Dp2Px(context, 5);
		screenW = ScreenSizeUtil.getScreenWidth(context);

		praise_praised = context.getResources().getDrawable(R.drawable.icon_dianzan_sele);
		praise_default = context.getResources().getDrawable(R.drawable.icon_dianzan);
		// setCompoundDrawables draws a drawable at its bounds, and a drawable's bounds start
		// empty, so without these lines the like icons would not show.
		praise_praised.setBounds(0, 0, praise_praised.getMinimumWidth(), praise_praised.getMinimumHeight());
		praise_default.setBounds(0, 0, praise_default.getMinimumWidth(), praise_default.getMinimumHeight());


		maxImgHeight = ScreenSizeUtil.Dp2Px(context, 220);
		loader = ImageLoader.getInstance();
		// Both loader and imageLoader come from ImageLoader.getInstance(), the same singleton, and
		// both use these list options.
		options = Options.getListOptions();
	}
	/**
	 * Swaps in the new list without calling notifyDataSetChanged, so the rows on screen stay as
	 * they were until the caller notifies the adapter.
	 */
	public void setResult(List<Snippet> result) {
		this.newsList = result;
	};
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown before data arrives.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Snippet getItem(int position) {
		// Returns null only when the list is null or empty; an out-of-range position throws from
		// List.get.
		return (newsList != null && newsList.size() != 0) ? newsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids follow positions rather than posts.
		return position;
	}
	/**
	 * Appends in place to the list the adapter holds, so that list must be mutable; like
	 * setResult, it leaves notifying the adapter to the caller.
	 */
	public void add(List<Snippet> infos) {
		newsList.addAll(infos);
	}

	/**
	 * Caches one row's child views, so findViewById runs only when a row is first inflated and not
	 * on every rebind.
	 */
	private final class ViewHolder {

		private CircleImageView avatarIv;
		private ImageView moreIv;
		private ImageView stickIv;
		TextView contentTv;
		TextView createTimeTv;
		TextView username;
		TextView tv_comments_num;
		private LinearLayout item_forward_layout;
		private RelativeLayout onePicLayout;
		private ImageView onePicIv;

		private LinearLayout item_image_layout1;
		private LinearLayout item_image_layout2;
		private LinearLayout item_image_layout3;
		
		TextView forwardTv;
		TextView praiseTv;
		private ImageView iv_play_video;
		TextView moment_item_onepic_corner;
	}
	/**
	 * Text, picture URL and web URL of the last forwarded post, written by the forward click just
	 * before showShare reads them.
	 */
	String picContent;
	String title;
	String webUrl;
	/**
	 * Points at the holder of the row bound by the latest getView call; initImage receives it as a
	 * parameter, so an image-load callback keeps the row it was started for.
	 */
	private ViewHolder holder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are looked up once; otherwise the cached holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.moment_item, parent, false);
			holder.avatarIv = (CircleImageView) convertView// 圆角头像
					.findViewById(R.id.moment_item_avatar);
			 holder.username =(TextView) convertView.findViewById(R.id.moment_item_nick);
			 // 时间
			holder.createTimeTv = (TextView) convertView
					.findViewById(R.id.moment_item_time);
			 // 消息主体
			holder.contentTv =(TextView) convertView.findViewById(R.id.moment_item_content);
			// The four-line limit with a trailing ellipsis is set only at inflation, because
			// recycled rows keep it.
			holder.contentTv.setMaxLines(4);
			holder.contentTv.setEllipsize(TextUtils.TruncateAt.END);
			holder.item_forward_layout =(LinearLayout) convertView.findViewById(R.id.moment_item_forward_layout);
			 holder.tv_comments_num  =(TextView) convertView.findViewById(R.id.tv_comments_num);
			holder.tv_comments_num  =(TextView) convertView.findViewById(R.id.tv_comments_num);

			// 设置只有一张图片的情况
			holder.onePicLayout = (RelativeLayout) convertView// 只有一张图时的容器
					.findViewById(R.id.moment_item_onepic_layout);
			// 主体活背景图片
			holder.onePicIv = (ImageView) convertView
					.findViewById(R.id.moment_item_onepic);
			holder.iv_play_video = (ImageView) convertView.findViewById(R.id.iv_play_video);
			// 设置图片不只一张的时候的容器
		
			holder.item_image_layout1 = (LinearLayout) convertView
					.findViewById(R.id.moment_item_image_layout1);
			holder.item_image_layout2 = (LinearLayout) convertView
					.findViewById(R.id.moment_item_image_layout2);
			holder.item_image_layout3 = (LinearLayout) convertView
					.findViewById(R.id.moment_item_image_layout3);

			holder.forwardTv = (TextView) convertView
					.findViewById(R.id.moment_item_forward);
			holder.praiseTv = (TextView) convertView
					.findViewById(R.id.moment_item_praise);
			holder.moment_item_onepic_corner = (TextView) convertView.findViewById(R.id.moment_item_onepic_corner);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The GIF badge is hidden on every bind; only initImage's load callback shows it again,
		// and only for a single picture whose cached file is a GIF.
		holder.moment_item_onepic_corner.setVisibility(View.GONE);
		Snippet bean = getItem(position);
		String url = bean.getUser_pic();
		//显示用户头像
		if(!TextUtils.isEmpty(url)){
			imageLoader.displayImage(url,holder.avatarIv,options);
		}else{
			holder.avatarIv.setImageResource(R.drawable.img_square_logo);
		}

		holder.username.setText(bean.getUsername());
		holder.createTimeTv.setText(bean.getCreate_time());

		// A post with a picid gets its picture title shown as #title# in one colour ahead of the
		// text in another, rendered through Html.fromHtml; otherwise the plain text is set.
		if(!bean.getPicid().equals("")){
			holder.contentTv.setText(Html.fromHtml(  "<font color=#ECAE07>#"+bean.getPictitle()+"#"+"<font/>"+"<font color=#000000>" + bean.getText()  + "<font/>" ));
		}else {
			holder.contentTv.setText(bean.getText());
		}

		holder.praiseTv.setText(bean.getDing());
		holder.tv_comments_num.setText(bean.getComments_count());


		// The three grid rows are emptied and hidden, and the single picture is hidden, because a
		// recycled row still holds the previous post's images; initImage turns back on only what
		// this post needs.
		holder.item_forward_layout.setBackgroundColor(Color.TRANSPARENT);
		holder.item_image_layout1.removeAllViews();
		holder.item_image_layout2.removeAllViews();
		holder.item_image_layout3.removeAllViews();
		holder.item_image_layout1.setVisibility(View.GONE);
		holder.item_image_layout2.setVisibility(View.GONE);
		holder.item_image_layout3.setVisibility(View.GONE);
		holder.onePicIv.setVisibility(View.GONE);

		// Created as an ArrayList because both click paths cast it to ArrayList for
		// putStringArrayListExtra.
		List<String> imgsPath = new ArrayList<String>();
		int size = bean.getImagelist().size();



		// 解析图片
		if (size == 0) {
			if(!TextUtils.isEmpty(bean.getPic_url())) {
				imgsPath.add(bean.getPic_url());
			}
		} else {
			for (int i = 0; i < size; i++) {
				imgsPath.add(bean.getImagelist().get(i).getLogo());
			}
		}
		initImage(imgsPath,bean,holder); 

		// The icon follows the flag stored in preferences, not the server count.
		if(isDianZan(getItem(position).getInfoid())){
			holder.praiseTv.setCompoundDrawables(praise_praised,null, null, null);
		}else {
			holder.praiseTv.setCompoundDrawables(praise_default, null, null, null);
		}




		// 点赞--赞

		// 点赞事件
		holder.praiseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A post already marked as liked only gets a toast, and no request is sent again.
				if (isDianZan(getItem(position).getInfoid())){
					ToastTools.showToast(context,"已经赞过!");
				}else {
					requestDianZan(getItem(position));
				}

			}
		});



		holder.tv_comments_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PicturesCommentsActivity.class);
				intent.putExtra("id",getItem(position).getInfoid());
				intent.putExtra("title",getItem(position).getText());
				context.startActivity(intent);
			}
		});

		// 转发大图片事件
		holder.forwardTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// showShare takes no arguments, so these fields must be filled before it is
				// called.
				title = getItem(position).getText();
				picContent = getItem(position).getPic_url();
				webUrl = getItem(position).getWeb_url();
				System.out.println("==========webUrl----"+webUrl);
				showShare();

			}
		});

		holder.onePicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A post with a video URL opens the player; otherwise the picture opens as a GIF
				// or in the image viewer.
				if(!TextUtils.isEmpty(getItem(position).getVideo_url())) {

					// 判断网络状态
					if(DeviceUtil.isWiFiActive(context)){
						Intent intent = new Intent (context, VideoMomentActivity.class);
						intent.putExtra("videourl",getItem(position).getVideo_url());
						intent.putExtra("title",getItem(position).getText());
						intent.putExtra("id",getItem(position).getInfoid());
						context.startActivity(intent);
					}else {
						AlertDialog.Builder alert = new AlertDialog.Builder(context);
						alert.setTitle("提示").setMessage("您正在使用非wifi网络，播放将产生流量费用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// 跳转到播放界面
								Intent intent = new Intent (context, VideoMomentActivity.class);
								intent.putExtra("videourl",getItem(position).getVideo_url());
								intent.putExtra("title",getItem(position).getText());
								intent.putExtra("id",getItem(position).getInfoid());
								context.startActivity(intent);
							}
						})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

						alert.create().show();   // 创建AlertDialog对象并显示

					}


				}else {
					// isGif is set by initImage's load callback, so a tap before the picture has
					// finished loading still goes to the image viewer.
					if (getItem(position).isGif()) {

						Intent gifIntent = new Intent();
						gifIntent.setClass(context, GifActivity.class);
						gifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						gifIntent.putExtra("path", getItem(position).getFile());
						context.startActivity(gifIntent);
					} else {
						Intent intent = new Intent();
						// onePicIv is shown only when imgsPath has exactly one entry, so the
						// viewer receives a one-item list.
						intent.putStringArrayListExtra("infos", (ArrayList<String>) imgsPath);
						intent.setClass(context, ImageShowActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						context.startActivity(intent);
					}
				}
			}
		});


		// 头像点击跳转到个人信息
		holder.avatarIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent clientIntent = new Intent(context, PersonInfoActivity.class);
				// The avatar opens the poster's profile, passing userid under the key "mediaid".
				clientIntent.putExtra("mediaid", bean.getUserid());
				context.startActivity(clientIntent);
			}
		});


		return convertView; 

	}



	/** 请求点赞 */
	private void requestDianZan(final Snippet bean) {

		// The request runs on a worker thread. Nothing happens when the response is empty or its
		// statuses_code is not "10001", so the icon stays unliked and another tap sends the
		// request again.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String result =  HttpData.snippetDingOrCai( bean.getInfoid(),"1");
				if(!TextUtils.isEmpty(result)){
					String statuses_code = JSONUtil.resolveJson(result, "statuses_code");
					if (statuses_code.equals("10001")){
						// 子线程不能操作ui
						int dingCount = Integer.parseInt(bean.getDing());
						dingCount++;
						final String dingStr = String.valueOf(dingCount);
						// Views may only be touched on the main thread, so the count and flag are
						// stored there and the rows rebound: a recycled row shows its own item.
						new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								bean.setDing(dingStr);
								SharedPreferencesUtils.putString(context,bean.getInfoid(),"1");
								notifyDataSetChanged();
							}
						});
					}

				}
			}
		}).start();

	}

	/**
	 * Must run after the forward click has set title and picContent. The picture URL serves as the
	 * title link, the shared link and the site URL, while the share title is the fixed app name.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("兴趣度");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(picContent);
		// text是分享文本
		oks.setText(title);
		// 分享链接
		oks.setUrl(picContent);
		// 站点地址
		oks.setSiteUrl(picContent);
		// 启动分享GUI
		oks.show(context);
	}
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows nothing for no paths, one large picture for one path and a grid for two or more; it
	 * relies on getView having hidden everything first.
	 */
	private void initImage(List<String> imgsPath,final Snippet post,final ViewHolder holder) {

		if (imgsPath == null || imgsPath.size() == 0 || imgsPath == null) {
			return;
		} else if (imgsPath.size() == 1) {
			// 如果只有一张图片的情况
			holder.onePicIv.setVisibility(View.VISIBLE);
			// The placeholder goes in first so a recycled row does not show the old post's picture
			// while the new one loads.
			holder.onePicIv.setImageResource(R.drawable.default_item);

			String url = imgsPath.get(0);
			// 判断是否有视频
			if(TextUtils.isEmpty(post.getVideo_url())){
				// The play icon is shown over the picture only when the post has a video URL.
				holder.iv_play_video.setVisibility(View.GONE);
			}else {
				holder.iv_play_video.setVisibility(View.VISIBLE);
			}




			loader.displayImage(url, holder.onePicIv,options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The cached file's type sets the badge. A GIF gets the "GIF" label, and the
					// post is marked as a GIF with the cached path that the single-picture click
					// passes to GifActivity. Any other type hides the badge and clears the flag,
					// and with no cached file both stay as they were.
					DiscCacheAware diskCache = loader.getDiscCache();
					File file = diskCache.get(imageUri);
					if (file != null) {
						String type = FileTypeUtil.getFileType(file);
						if("gif".equalsIgnoreCase(type)){
							holder.moment_item_onepic_corner.setText("GIF");
							holder.moment_item_onepic_corner.setVisibility(View.VISIBLE);
							post.setGif(true);
							post.setFile(file.getAbsolutePath());
						}else{
							holder.moment_item_onepic_corner.setVisibility(View.INVISIBLE);
							post.setGif(false);
						}
					}
				}

			});


		} else {
			// 大于1张图片的情况,创建新视图，把他加到容器中

			for (int i = 0; i < imgsPath.size(); i++) {

				// Example: seven paths put indices 0–2 in the first row, 3–5 in the second and 6
				// in the third; every index from 6 upward goes to the third row.
				View imageView = setImageLocation(i, imgsPath);

				// 每行最多三张图片
				if (i < 3) {
					holder.item_image_layout1.addView(imageView);
					holder.item_image_layout1.setVisibility(View.VISIBLE);
				} else if (i < 6) {
					holder.item_image_layout2.addView(imageView);
					holder.item_image_layout2.setVisibility(View.VISIBLE);

				} else {
					holder.item_image_layout3.addView(imageView);
					holder.item_image_layout3.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	private View setImageLocation(final int position, final List<String> imgPaths) {

		String url = imgPaths.get(position);


		RelativeLayout cornerLayout = new RelativeLayout(context);
		// Each cell is a square one third of the width left after restSpace: a 1080-pixel screen
		// with a restSpace of 90 pixels gives 330-pixel cells.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((screenW - restSpace) / 3,
				(screenW - restSpace) / 3);

		// Indices 1, 4 and 7 are the middle cells of the three rows, so only they get margins on
		// both sides, which spaces the three cells apart.
		if (position == 1 || position == 4 || position == 7) {
			imageParams.leftMargin = marginSpace;

			imageParams.rightMargin = marginSpace;
		}
		cornerLayout.setLayoutParams(imageParams);
		cornerLayout.setTag(url);
		ImageView imageIv = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// The id is the prefix digits followed by the cell index, parsed as an int; for index 4, a
		// 4 is appended to the prefix.
		imageIv.setId(Integer.parseInt(ID_PREFIX+position));
		imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageIv.setLayoutParams(params);
		imageIv.setImageResource(R.drawable.default_item);

		cornerLayout.addView(imageIv);

		loader.displayImage(url, imageIv, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

		});

		// Each cell passes the full path list together with its own index under "index".
		cornerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("infos",
						(ArrayList<String>) imgPaths);
				intent.putExtra("index", position);
				intent.setClass(context, ImageShowActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		return cornerLayout;
	}
	// 判断是否已经点过赞
	private boolean isDianZan(String id){
		String isDianZan =  SharedPreferencesUtils.getString(context,id,"");

		return isDianZan.equals("1") ? true : false;
	}
	/**
	 * Set once in the constructor and used for avatars, single pictures and grid cells.
	 */
	DisplayImageOptions options;
	DisplayImageOptions options2;
	DisplayImageOptions optionsCircle;

}
