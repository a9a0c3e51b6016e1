/*
 * Shows the signed-in user's own live items in an XListView and lets them publish a new one,
 * delete one from a long-press menu, or open one for playback. initListview loads page 1 when the
 * view is created and whenever an "ismedia" event arrives on EventBus; pull-down and load-more go
 * through xListViewListener. Every request runs on a new thread and hands results to the main
 * thread through mHandler, which replaces or extends list and the shared LiveAdapter.
 */
package com.zenmeza.dzdy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.activity.LiveDetailsActivity2;
import com.zenmeza.dzdy.activity.UploadVideoActivity;
import com.zenmeza.dzdy.adapter.LiveAdapter;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.xingqudu.R;
import com.ypy.eventbus.EventBus;

import java.util.Date;
import java.util.List;

public class MyLiveFragment extends HeaderViewPagerFragment
		implements AdapterView.OnItemClickListener {
	public static final String TAG = "TabLiveFragment";
	private ImageView iv_edit;
	private LinearLayout ll_network;
	private Handler mHandler;
	XListView mListView;
	LiveAdapter adapter;
	SharedPreferences prefs;
	/**
	 * Page 1 is used on first load, after an "ismedia" event and on pull-down; load-more raises it
	 * and lowers it again when nothing more comes back.
	 */
	int page = 1;
	boolean isloading = false;
	List<ItemBean> list;
	private String userid;


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView so a destroyed view no longer receives
		// events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_my_live, null);
		prefs = getActivity().getSharedPreferences("loginmsg", 0);
		userid = prefs.getString("id", "");
		// The check keeps a recreated view from registering the same fragment twice.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (XListView) view.findViewById(R.id.xListView);
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		isloading = true;
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
		iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-read at click time so a login made after the view was built is seen.
				userid = prefs.getString("id", "");
				if (TextUtils.isEmpty(userid)) {
					ToastTools.showToast(getActivity(), "登录之后才能发布!");
				} else {
					Intent intent = new Intent(getActivity(), UploadVideoActivity.class);
					startActivity(intent);
				}
			}
		});
		delete();
	}

	private void delete() {
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// One entry with item id 0; onContextItemSelected does not check the id, so any
				// selection from this menu deletes.
				menu.add(0, 0, 0, "删除");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean flag = false;
		// Context menu selections are offered to every fragment in the activity, so only the
		// fragment the user can see acts on them; a hidden one returns false.
		if (this.getUserVisibleHint()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The row id from the menu info is used as the index into list.
			int position = (int) info.id;
			deleteItem(position);
			flag = super.onContextItemSelected(item);
		}
		return flag;
	}

	private void deleteItem(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the item's infoid together with userid; the reply is checked on the main
				// thread.
				final String response = HttpData.delete(list.get(position).getInfoid(), userid);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// On "10001" the entry is removed from list and the adapter redrawn;
							// any exception while checking the reply or updating the list is only
							// printed.
							if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
								list.remove(position);
								adapter.notifyDataSetChanged();
								ToastTools.showToast(getActivity(), "删除成功");
							} else {
								ToastTools.showToast(getActivity(), "删除失败");
							}
						} catch (Exception e) {
							System.out.println("-----Exception" + e.toString());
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
				final String result = HttpData.getLiveList(page + "", userid);
				// A load counts as failed when the reply is empty, is "404", or carries status
				// "10000"; failure shows ll_network instead of touching the list.
				if (!TextUtils.isEmpty(result) && !result.equals("404")
						&& !"10000".equals(JSONUtil.resolveJson(result, "statuses_code"))) {
					// A delay of 0 just queues the work on the main thread, the same as post.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.GONE);
							// The whole reply is parsed, not only its "data" field, and replaces
							// list.
							list = ApiParser.parseItembBean(result);
							if (adapter == null) {
								adapter = new LiveAdapter(getActivity(), list);
								mListView.setAdapter(adapter);
							} else {
								adapter.setResult(list);
								adapter.notifyDataSetChanged();
							}
						}
					}, 0);
				} else {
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

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// page is set on the worker thread before the request, so pull-down always
					// asks for page 1.
					page = 1;
					final String result = HttpData.getLiveList(page + "", userid);
					// An empty reply or status "10000" only stops the indicators and keeps the
					// rows shown.
					if (TextUtils.isEmpty(result) || ("10000".equals(JSONUtil.resolveJson(result, "statuses_code")))) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onLoad();
							}
						});
						return;
					}
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (adapter == null) {
								list = ApiParser.parseItembBean(result);
								adapter = new LiveAdapter(getActivity(), list);
								mListView.setAdapter(adapter);
							} else {
								list = ApiParser.parseItembBean(result);
								adapter.setResult(list);
								adapter.notifyDataSetChanged();
							}
							onLoad();
						}
					}, 0);
				}
			}).start();
		}

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Example: with page at 2, a pull asks for page 3; a non-"10001" reply sets
					// page back to 2 on the main thread, so the next pull asks for 3 again.
					page++;
					final String result = HttpData.getLiveList(page + "", userid);
					Log.i(TAG, result);
					// An empty reply, like any other end of the list, stops the footer and lets
					// the next pull ask for the same page again.
					if (!TextUtils.isEmpty(result)) {
						String flag = JSONUtil.resolveJson(result, "statuses_code");
						if (flag.equals("10001")) {
							final List<ItemBean> snippetList = ApiParser.parseItembBean(result);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									adapter.add(snippetList);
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

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Records the current time, formatted for the default locale, as the list's last refresh
		// time.
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		// On Wi-Fi the item opens at once; otherwise a dialog warns of mobile data charges and
		// only its confirm button opens it.
		if (DeviceUtil.isWiFiActive(getActivity())) {
			startActivity(position);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("提示").setMessage("您正在使用非wifi网络，播放将产生流量费用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(position);
				}
			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
							dialog.dismiss();
						}
					}
			);
			alert.create().show();
		}
	}

	private void startActivity(int position) {
		// position is one ahead of list, so tapped row 1 maps to entry 0; the item's infoid is
		// reported on a background thread before the detail screen opens.
		analyData(list.get(position - 1).getInfoid());
		Intent intent = new Intent(getActivity(), LiveDetailsActivity2.class);
		intent.putExtra("infoid", list.get(position - 1).getInfoid());
		// Calls Fragment.startActivity(Intent), not this int overload.
		startActivity(intent);
	}

	private void analyData(final String infoid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();
	}
	/**
	 * EventBus calls this on the main thread for posted String events; only "ismedia" resets page
	 * and reloads.
	 */
	public void onEventMainThread(String state){
		if(state.equals("ismedia")){
			page = 1;
			initListview();
		}
	}


	@Override
	public View getScrollableView() {
		return mListView;
	}
}
