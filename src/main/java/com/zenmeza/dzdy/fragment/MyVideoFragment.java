/*
 * Shows the logged-in user's videos as a paged, pull-to-refresh list. Requests run on new threads,
 * and their results are posted through mHandler so that only the main thread touches the list, the
 * adapter and the views. The page, list and adapter fields are shared by the first load, refresh,
 * load-more and delete, and all of them send the user id read from the "loginmsg" preferences.
 * Long-pressing a row can delete it, tapping a row opens its details, and a posted "ismedia" event
 * reloads the list; the fragment subscribes to that event while its view exists.
 */
package com.zenmeza.dzdy.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.pultorefreshlist.view.XListView;
import com.example.pultorefreshlist.view.XListView.IXListViewListener;
import com.zenmeza.dzdy.activity.UploadVideoActivity;
import com.zenmeza.dzdy.activity.VideoDetailsActivity2;
import com.zenmeza.dzdy.adapter.VideoAdapter;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;
import com.ypy.eventbus.EventBus;

import java.util.Date;
import java.util.List;

public class MyVideoFragment extends Fragment implements OnItemClickListener{

	XListView mListView;
	VideoAdapter adapter;
	private Handler mHandler;
	/**
	 * Number of the page the next request asks for; refresh sets it back to 1 and load-more raises
	 * it by one.
	 */
	int page=1;
	boolean isloading=false;
	List<Data> list;
	private String id;
	SharedPreferences prefs;
	private ImageView iv_edit;
	private LinearLayout ll_network;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_my_live, null);
		// The check stops a recreated view from registering the same fragment twice; onDestroyView
		// removes the registration.
		if(!EventBus.getDefault().isRegistered(this)){//加上判断  
		        EventBus.getDefault().register(this);  
		 }  
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView=(XListView) view.findViewById(R.id.xListView);
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		isloading=true;
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		mHandler = new Handler();
		mListView.setOnItemClickListener(this);
		prefs = getActivity().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		// Holds an empty string when nobody is logged in; this value is sent with every list
		// request and delete request.
		id = prefs.getString("id", "");
		initListview();

		iv_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Read again on each tap so that a login made after the view was built is seen
				// here.
				id = prefs.getString("id", "");
				if (TextUtils.isEmpty(id)) {
					ToastTools.showToast(getActivity(), "登录之后才能发布!");
				} else {
					Intent intent = new Intent(getActivity(), UploadVideoActivity.class);
					startActivity(intent);
				}
			}
			
		});
		
		// The retry bar appears only after a failed first load, and tapping it runs that load
		// again.
		ll_network.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initListview();
			}
		});
		//删除
		delete();
	}

	/**
	 * 删除
	 */
	private void delete() {
		mListView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				// Adds one menu item with id 0; onContextItemSelected does not check the id, so
				// choosing this item deletes the row.
				menu.add(0, 0, 0, "删除");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context-menu selections are offered to each fragment of the activity in turn, so only
		// the fragment the user can see acts on one; returning false lets the next fragment handle
		// it.
		if (getUserVisibleHint()) {
		// info.id得到listview中选择的条目绑定的id
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// The row id from the menu info is used as the index into list.
		int id = (int) info.id;
		deleteItem(id);
		return super.onContextItemSelected(item);
		}
		return false;
	}

	private void deleteItem(final int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request blocks, so it runs off the main thread; its reply is then handled on
				// the main thread, where the list and the adapter can be changed.
				final String response = HttpData.delete(list.get(position).getInfoid(), id);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Only a "10001" status code counts as success; any other value leaves the
						// row in place and shows a failure toast.
						if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
							list.remove(position);
							adapter.notifyDataSetChanged();
							ToastTools.showToast(getActivity(), "删除成功");
						} else {
							ToastTools.showToast(getActivity(), "删除失败");
						}	
					}
				});
			}
		}).start();
	}
	
	private void initListview() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends the current page without resetting it, so an "ismedia" reload after
				// load-more asks for that later page.
				String result = HttpData.getVideoList(""+page,id);
				// Fails on an empty reply, on the literal "404", or when "result" is "0"; on
				// failure the retry bar is shown.
				if (!TextUtils.isEmpty(result)&&!result.equals("404")&&!"0".equals(JSONUtil.resolveJson(result, "result"))) {
					final String data = JSONUtil.resolveJson(result, "data");
					// A delay of 0 gives the same result as post: the code runs on the main thread
					// after the current message.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							ll_network.setVisibility(View.GONE);
							// The first load builds the adapter and attaches it to the list view.
							// Later loads replace the whole list through setResult and do not
							// append.
							if (adapter == null) {
								list = JSONUtil.TransformActivity(data);
								adapter = new VideoAdapter(getActivity(), list);
								mListView.setAdapter(adapter);
							} else {
								list= JSONUtil.TransformActivity(data);
								adapter.setResult(list);
								adapter.notifyDataSetChanged();
							}
						}
					},0);
				}else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
						}
					});
				}					
			}
		}).start();
	}
	private IXListViewListener xListViewListener =new IXListViewListener() {

		@Override
		public void onRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Refresh always restarts at page 1. Its reply is checked only for emptiness,
					// and the retry bar is not touched.
					page = 1;
					String result = HttpData.getVideoList(""+page,id);
					if (!TextUtils.isEmpty(result)) {
						final String data = JSONUtil.resolveJson(result, "data");
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (adapter == null) {
									list= JSONUtil.TransformActivity(data);
									adapter = new VideoAdapter(getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									list= JSONUtil.TransformActivity(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
								// Called on both branches so the pull-to-refresh header stops
								// spinning whether or not data arrived.
								onLoad();
							}
						}, 0);
					} else {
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
					// The page is raised before the request. Every failing branch lowers it again,
					// so page 2 goes to 3 for the request and falls back to 2 if the request
					// fails.
					page++;
					String result = HttpData.getVideoList(""+page,id);
					if (!TextUtils.isEmpty(result)) {
						String status = JSONUtil.resolveJson(result, "result");
						// Any result other than "1", or no data, ends paging with a toast and asks
						// for the same page next time. onLoad is called here and on success to
						// stop the header and footer indicators.
						final String data = JSONUtil.resolveJson(result, "data");
						if (status.equals("1") && !TextUtils.isEmpty(data)) {
							final List<Data> snippetList2 = JSONUtil.TransformActivity(data);
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// Appends the new page's rows to the rows already shown,
									// unlike refresh, which replaces them.
									adapter.add(snippetList2);
									adapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									page--;
									onLoad();
									ToastTools.showToast(getActivity(), "没有更多内容了!");
								}
							});
						}
					} else {
						// An empty reply also rolls the page back but shows no toast.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								page--;
								onLoad();
							}
						});
					}
				}
			}).start();
		}
	};
	/**
	 * Stops both the refresh header and the load-more footer, then stamps the header with the
	 * current local time as the last refresh.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
		// On Wi-Fi the video opens at once; on any other network a dialog first asks the user to
		// accept data charges, and cancelling opens nothing.
		if (DeviceUtil.isWiFiActive(getActivity())) {
			startActivity(arg2);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity()); 
			alert.setTitle("提示").setMessage("您正在使用非wifi网络，播放将产生流量费用。")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() { 

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(arg2);
				} 
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() { 

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				} 
			}); 
			alert.create().show();
		}
	}
	/**
	 * This overload takes a row position. The call at the end passes an Intent, so it goes to the
	 * fragment's own startActivity(Intent) and not back here.
	 */
	private void startActivity(final int arg2) {
		//统计数据
		analyData(list.get(arg2-1).getInfoid());
		final Intent intent = new Intent();
		intent.setClass(getActivity(), VideoDetailsActivity2.class);
		// The index is the position minus one, so a click at position 3 opens list entry 2; the
		// entry itself is passed as the "bean" extra.
		intent.putExtra("bean", list.get(arg2-1));
		startActivity(intent);
	}
	
	/**
	 * 统计数据
	 */
	private void analyData(final String infoid) {
		// Sends the view count on its own thread without waiting for the reply; the reply is
		// ignored and does not delay opening the details screen.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();
	}
	/**
	 * The EventBus subscriber convention delivers each posted String here on the main thread; only
	 * "ismedia" triggers a reload.
	 */
	public void onEventMainThread(String state){
        if(state.equals("ismedia")){
        	initListview();
        }
    }
}
