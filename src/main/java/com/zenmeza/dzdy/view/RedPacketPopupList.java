/*
 * Shows a full-screen, paged list of entries for one infoid and userid, under a header filled from
 * the given owner name, title and head icon. Each load calls HttpData.getRedpacketList on a new
 * thread, parses the reply with ApiParser and posts the UI update through mHandler. The shared
 * page field drives paging: the constructor loads page 1, a load-more at the bottom increments it,
 * and a top swipe resets it to 1. Page 1 replaces the adapter's list, and later pages append to
 * it.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.RedPacketAdapter;
import com.zenmeza.dzdy.bean.RedPacket;
import com.zenmeza.dzdy.bean.RedPacketBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class RedPacketPopupList extends PopupWindow implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener{
	
	private ImageView iv_cancel;
	private TextView tv_owner_redpacket,tv_title,tv_description,tv_person_amount;
	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mListView;
	private RedPacketAdapter adapter;
	private List<RedPacket> list;
	private Handler mHandler;
	/**
	 * 1-based page number; only the listeners, running on the UI thread, change it.
	 */
	int page = 1;
	Gson gson = new Gson();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions();
	public Context context;
	private String infoid,userid;
	private CircleImageView iv_head_icon;
	
	public RedPacketPopupList(Activity context,String infoid,String userid,String headIcon,String zbkName,String title) {
		this.context = context;
		this.infoid = infoid;
		this.userid = userid;
		
		// Created on the constructing thread, which also builds the views, so posted updates run
		// on the UI thread.
		mHandler = new Handler();
		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View view=inflater.inflate(R.layout.popup_select_red_packet_list, null);  
		
		tv_owner_redpacket = (TextView) view.findViewById(R.id.tv_owner_redpacket);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		iv_head_icon = (CircleImageView) view.findViewById(R.id.iv_head_icon);
		
		tv_owner_redpacket.setText(zbkName);
		tv_title.setText(title);
		imageLoader.displayImage(headIcon, iv_head_icon,options);
		
		tv_person_amount = (TextView) view.findViewById(R.id.tv_person_amount);
		initView(view);
		
		//设置弹出窗体的View  
		this.setContentView(view);
		//设置弹出窗体的宽  
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);  
		//设置弹出窗体的高  
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);  
		//设置弹出窗体可点击  
		this.setFocusable(true);
		//设置弹出窗体动画效果  
		this.setAnimationStyle(R.style.popwin_anim_red_packet);  
		//实例化一个ColorDrawable颜色为白色  
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);  
		//设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
		
		// The first load starts only after every view is bound, because its posted update writes
		// to the text views, the list and the refresh layout.
		initListview();
	}

	private void initView(View view) {
		iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// Load-more is on and the list's own pull-to-refresh is off, so top refreshes come through
		// swipe_refresh; the list's header view is removed to match.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		
	}

	/**
	 * Top refreshes are handled by the direction-based overload below.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Advances before loading, so the first load-more after the initial load requests page 2.
		page++;
		initListview();
	}
	
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top swipe reloads: page goes back to 1, so the result replaces the list; other
		// directions do nothing here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			
			page = 1;
			initListview();
		}
	}
	
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The page is taken once when the thread runs, and this request keeps it, so a
				// refresh and a load-more running together each handle their own page. An empty
				// or "404" response only stops the loading indicators.
				final int page = RedPacketPopupList.this.page;
				String response = HttpData.getRedpacketList(""+page, infoid, userid);
				if (TextUtils.isEmpty(response) || response.equals("404")) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							onLoad();
						}
					});
					return;
				}
				final RedPacketBean bean = ApiParser.parseRedPacket(response);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Amount and description are updated from every parsed response, before
						// the result code is checked.
						tv_person_amount.setText(bean.getData().getAmount());
						tv_description.setText(bean.getData().getDescription());
						// The captured page picks the mode: page 1 creates the adapter on first
						// use or swaps its data, and a later page appends to the adapter that page
						// 1 built.
						if (page == 1) {
							if (bean.getResult().equals("10001")) {
								list = bean.getData().getDetails();
								if (adapter == null) {
									adapter = new RedPacketAdapter(context, list);
									mListView.setAdapter(adapter);
								}else {
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
							}else {
								ToastTools.showToast(context, "获取数据失败!");
							}
						}else {
							if (bean.getResult().equals("10001")) {
								List<RedPacket> more = bean.getData().getDetails();
								adapter.add(more);
								adapter.notifyDataSetChanged();
							}else {
								mListView.stopLoadMore();
								mListView.hintFooterStr("没有更多了");
							}
						}
						onLoad();
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * Ends both loading states and shows swipe_refresh; it runs after every response, including
	 * empty or "404" ones.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}
	
}
