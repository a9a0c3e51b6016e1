/*
 * Shows a pull-to-refresh list of VR videos, fetched page by page from HttpData.getVrList, and
 * opens the tapped one in VRVideo. Each fetch runs on a new background thread. The parsed data is
 * handed to mHandler, which is created on the main thread in onViewCreated, so adapter and list
 * changes happen there. initListview loads the first page, onRefresh resets page to 1 and replaces
 * the rows, and onLoadMore advances page and appends. list, adapter and page are shared by all
 * three paths, and onItemClick reads list to pick the video url.
 */
package com.zenmeza.dzdy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.activity.VRVideo;
import com.zenmeza.dzdy.adapter.VideoAdapter;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.Date;
import java.util.List;

public class TabVRFragment extends Fragment implements AdapterView.OnItemClickListener {
	VideoAdapter adapter;
	List<Data> list;
	XListView mListView;
	private Handler mHandler;
	/**
	 * Page number sent to the server as a string. A refresh sets it back to 1, and each load-more
	 * adds one before its request.
	 */
	int page = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_tab_live, null);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (XListView) view.findViewById(R.id.xListView);
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// The Handler is built here on the main thread, so the runnables posted to it run on the
		// UI thread. It must exist before initListview starts, because the worker thread posts to
		// it.
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
	}
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// page is written on the worker thread and then used for the request. A
					// refresh always asks for page 1, and its rows replace whatever list held.
					page=1;
					final String result = HttpData.getVrList(page+"");
					if (!TextUtils.isEmpty(result)) {
						final String data = JSONUtil.resolveJson(result, "data");
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The first successful load creates the adapter and attaches it.
								// Later loads reuse it and swap in the new list through setResult.
								if(adapter==null){
									list = JSONUtil.TransformActivity(data);
									adapter = new VideoAdapter(getActivity(), list);
									mListView.setAdapter(adapter);
								}else{
									list = JSONUtil.TransformActivity(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
						
					} else {
						// On an empty reply only the refresh header is stopped, and the rows
						// already shown stay.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onLoad();
							}
						});
					}
				}
			}).start();
		}
		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {
				@Override
				public void run() {	
					page++;
					final String result = HttpData.getVrList(page+"");
					if(!TextUtils.isEmpty(result)){
						// A result of "1" with data means a page came back. Anything else is
						// treated as the end of the list: the footer stops and a toast says there
						// is nothing more.
						final String data = JSONUtil.resolveJson(result, "data");
						if (JSONUtil.resolveJson(result, "result").equals("1") && !TextUtils.isEmpty(data)) {
							// Parsing runs on the worker thread, and only the append and redraw
							// are posted to the main thread.
							final List<Data> snippetList2=JSONUtil.TransformActivity(data);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									adapter.add(snippetList2);
									adapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
						}else{
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									onLoad();
									ToastTools.showToast(getActivity(), "没有更多内容了!");
								}
							});
								
						}
					}
				}
			}).start();
			
		}
	};
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.getVrList(page+"");
				// Unlike refresh, this path also rejects a reply of exactly "404". On failure
				// nothing is posted, so the list stays empty until a pull-to-refresh succeeds.
				if (!TextUtils.isEmpty(result)&&!result.equals("404")) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(adapter==null){
								list = JSONUtil.TransformActivity(data);
								adapter = new VideoAdapter(getActivity(), list);
								mListView.setAdapter(adapter);
							}else{
								list = JSONUtil.TransformActivity(data);
								adapter.setResult(list);
								adapter.notifyDataSetChanged();
							}
						}
					}, 0);
				}
			}
		}).start();
	}
	
	/**
	 * Called after a refresh or load-more reply to hide both spinners and stamp the header with
	 * the current local time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// On Wi-Fi the video opens at once. Otherwise a dialog warns of data charges, and only its
		// confirm button opens the video.
		if(DeviceUtil.isWiFiActive(getActivity())){
			startActivity(position);
		}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("提示")
					.setMessage("您正在使用非wifi网络，播放将产生流量费用。")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
												int which) {
									startActivity(position);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
												int which) {
									dialog.dismiss();
								}
							});
			alert.create().show();
		}
	}
	private void startActivity(int position) {
		Intent intent = new Intent(getActivity(), VRVideo.class);
		// The click position is shifted down by one before indexing list, so a tap at position 1
		// plays the url of list element 0.
		intent.putExtra("url",list.get(position-1).getVideourl());
		startActivity(intent);
	}
}
