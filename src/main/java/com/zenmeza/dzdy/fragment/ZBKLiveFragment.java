/*
 * Shows a paged live list for one mediaid, fetched with HttpData.getLiveList and parsed by
 * ApiParser into ItemBean rows, and opens LiveDetailsActivity2 for a tapped row. mediaid comes
 * from the constructor or, after recreation, from the saved state bundle, and it is sent with
 * every request. initListview loads the current page at start and whenever EventBus delivers
 * "ismedia". The XListView listener either refreshes from page 1 or appends the next page. Network
 * work runs on new threads, and list and adapter changes are posted through mHandler to the main
 * thread. The fragment registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.zenmeza.dzdy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

public class ZBKLiveFragment extends Fragment implements AdapterView.OnItemClickListener {
	public final static String TAG = "TabLiveFragment";
	LiveAdapter adapter;
	List<ItemBean> list;
	XListView mListView;
	private Handler mHandler;
	int page = 1;
	boolean isloading = false;
	private ImageView iv_edit;
	/**
	 * Sent with every list request. An empty mediaid makes the upload button show a login toast
	 * instead of opening the upload screen.
	 */
	private String mediaid;
	private LinearLayout ll_network;// 显示网络不给力的布局

	public ZBKLiveFragment(String mediaid) {
		this.mediaid = mediaid;
	}

	/**
	 * Used when the system recreates the fragment. mediaid is then restored from the saved bundle
	 * in onCreateView.
	 */
	public ZBKLiveFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated fragment, built through the no-argument constructor, can
		// recover the id.
		outState.putString("mediaid", mediaid);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View
				.inflate(getActivity(), R.layout.fragment_my_live, null);
		// Only fills mediaid when the constructor left it null, so an id passed in takes
		// precedence over the saved one.
		if (mediaid == null && savedInstanceState != null) {
			mediaid = savedInstanceState.getString("mediaid");
		}
		// The check avoids registering twice if onCreateView runs again while the registration is
		// still active.
		if (!EventBus.getDefault().isRegistered(this)) {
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
			public void onClick(View v) {
				// An empty mediaid is taken as not logged in, so the toast asks the user to log in
				// before posting.
				if (TextUtils.isEmpty(mediaid)) {
					ToastTools.showToast(getActivity(), "登录之后才能发布!");
				} else {
					Intent intent = new Intent(getActivity(),
							UploadVideoActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.getLiveList(page + "", mediaid);
				// A reply is accepted only if it is non-empty, not "404", and its statuses_code is
				// not "10000". Otherwise the no-network layout is shown.
				if (!TextUtils.isEmpty(result)
						&& !result.equals("404")
						&& !"10000".equals(JSONUtil.resolveJson(result,
								"statuses_code"))) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.GONE);
							list = ApiParser.parseItembBean(result);
							// A null parse leaves the adapter untouched, but the no-network layout
							// has already been hidden.
							if (list != null) {
								if (adapter == null) {
									adapter = new LiveAdapter(getActivity(), list);

									mListView.setAdapter(adapter);
								} else {
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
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
					// A refresh always asks for page 1 and replaces the rows. Unlike initListview,
					// it does not test for "404" and does not touch ll_network.
					page = 1;
					final String result = HttpData.getLiveList(page + "",
							mediaid);
					if (!TextUtils.isEmpty(result)
							&& !"10000".equals(JSONUtil.resolveJson(result,
									"statuses_code"))) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								list = ApiParser.parseItembBean(result);
								if (adapter == null) {
									adapter = new LiveAdapter(getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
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
					page++;
					final String result = HttpData.getLiveList(page + "",
							mediaid);
					Log.i(TAG, result);
					if (!TextUtils.isEmpty(result)) {
						// Here statuses_code "10001" with data means a page came back. Any other
						// reply ends the list with a toast, and the page is asked again next time.
						if (JSONUtil.resolveJson(result, "statuses_code")
								.equals("10001") && !TextUtils.isEmpty(JSONUtil.resolveJson(result, "data"))) {
							// Parsing happens on the worker thread, and only the append and the
							// redraw are posted.
							final List<ItemBean> snippetList2 = ApiParser
									.parseItembBean(result);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									adapter.add(snippetList2);
									adapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);

						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Example: on page 2, load-more raises page to 3. A reply
									// without rows brings it back to 2, so the next attempt asks
									// for page 3 again.
									page--;
									onLoad();
									ToastTools.showToast(getActivity(),
											"没有更多内容了!");
								}
							});
						}
					}
				}
			}).start();

		}
	};

	/**
	 * Called after a refresh or load-more reply to stop both list spinners and stamp the header
	 * with the current local time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// On Wi-Fi the live item opens at once. Otherwise a data-charge warning appears, and only
		// its confirm button opens it.
		if (DeviceUtil.isWiFiActive(getActivity())) {
			startActivity(position);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("提示")
					.setMessage("您正在使用非wifi网络，播放将产生流量费用。")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(position);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alert.create().show();
		}
	}

	private void startActivity(int position) {
		// position minus one indexes list, so position 1 opens list element 0. The analytics call
		// starts on its own thread before the detail screen opens.
		analyData(list.get(position - 1).getInfoid());
		Intent intent = new Intent(getActivity(), LiveDetailsActivity2.class);
		intent.putExtra("infoid", list.get(position - 1).getInfoid());
		startActivity(intent);
	}

	/**
	 * 执行分析
	 *
	 * @param infoid
	 */
	private void analyData(final String infoid) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();
	}

	// EventBus 回调：收到 "ismedia" 时重新加载列表
	public void onEventMainThread(String state) {
		// Other strings on the bus are ignored. "ismedia" reloads the current page, not page 1,
		// and sends the current mediaid.
		if (state.equals("ismedia")) {
			initListview();
		}
	}
}
