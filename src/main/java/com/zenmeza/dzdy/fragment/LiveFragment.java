/*
 * Shows a paged list of live entries for the info id taken from a DetailBean, with edit, live,
 * comment and red-packet buttons whose visibility depends on the stored login type, on whether the
 * current user matches the bean's media id, and on the bean's red-packet flag. Every network call
 * runs on a plain thread and posts its result back to the main thread through a Handler. Only the
 * main thread touches the adapter and list view. The page counter is shared by the first load,
 * pull-to-refresh and load-more.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.activity.LivePlayActivity;
import com.zenmeza.dzdy.activity.VideoDetailsActivity;
import com.zenmeza.dzdy.activity.WriteSnippetActivity;
import com.zenmeza.dzdy.adapter.SubLiveAdapter;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.bean.DetailBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.LoginPopup;
import com.zenmeza.dzdy.view.RedPacketPopup;
import com.zenmeza.dzdy.view.RedPacketPopupList;
import com.zenmeza.xingqudu.R;

import java.util.Date;
import java.util.List;

public class LiveFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener{
	XListView mListView;
	SubLiveAdapter adapter;
	/**
	 * Supplies the info id, media id, red-packet flag, live video address and the avatar, username
	 * and title shown in the red-packet list popup.
	 */
	DetailBean bean;
	/**
	 * onCreateView and onViewCreated read bean directly, so this constructor is what supplies the
	 * fragment's data; onSaveInstanceState keeps it for a fragment the system re-creates.
	 */
	public LiveFragment(DetailBean bean) {
		this.bean = bean;
	}
	
	public LiveFragment() {
	}


	private String id,userid;
	private ImageView iv_edit,iv_live,iv_comment,iv_redpacket;
	List<Data> list;
	SharedPreferences prefs;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as JSON with Gson so that onCreateView can rebuild it when the fragment comes back
		// through the no-argument constructor.
		outState.putString("bean", new com.google.gson.Gson().toJson(bean));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_live, null);
		// By the next line bean must be non-null, either passed to the constructor or restored
		// here from the saved state.
		if (bean == null && savedInstanceState != null) {
			bean = new com.google.gson.Gson().fromJson(savedInstanceState.getString("bean"), DetailBean.class);
		}
		id = bean.getInfoid();
		prefs = getActivity().getSharedPreferences("loginmsg", 0);
		// An empty string means nobody is logged in; the edit button and redPacket both test for
		// it.
		userid = prefs.getString("id", "");
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (XListView) view.findViewById(R.id.xListView);
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		iv_redpacket= (ImageView) view.findViewById(R.id.iv_redpacket);
		iv_live = (ImageView) view.findViewById(R.id.iv_live);
		iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// mHandler must exist before initListview, because its background thread posts the parsed
		// list through it.
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
		// Login type "3" shows all three buttons. Otherwise the owner, whose user id equals the
		// bean's media id, gets edit and live, and comment is always hidden.
		if(prefs.getString("type", "").equals("3")) {
			iv_edit.setVisibility(View.VISIBLE);
			iv_live.setVisibility(View.VISIBLE);
			iv_comment.setVisibility(View.VISIBLE);
		}else {
			if(bean.getMediaid().equals(userid)){
				iv_edit.setVisibility(View.VISIBLE);
				iv_live.setVisibility(View.VISIBLE);
			}else {
				iv_edit.setVisibility(View.GONE);
				iv_live.setVisibility(View.GONE);
			}
			iv_comment.setVisibility(View.GONE);
		}
		
		iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This userid was read once in onCreateView, so a login made after that is not
				// seen here; the red-packet handler re-reads it instead.
				if (TextUtils.isEmpty(userid)) {
					ToastTools.showToast(getActivity(), "登录之后才能发布!");
				} else {
					Intent intent = new Intent(getActivity(),WriteSnippetActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			}
		});
		
		iv_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),LivePlayActivity.class);
				intent.putExtra("rtmp", bean.getLivevideo());
				intent.putExtra("id", bean.getInfoid());
				startActivity(intent);
			}
		});
		
		iv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// flag blocks a second comment request while one is in flight. It is cleared on
				// the main thread in requestComment and set back in either posted result.
				if (flag) {
					requestComment();
				}else {
					ToastTools.showToast(getActivity(), "稍等一下!");
				}
			}
		});
		if(bean.getRedpacket().equals("1")) {
			iv_redpacket.setVisibility(View.VISIBLE);
		}else {
			iv_redpacket.setVisibility(View.GONE);
		}
		iv_redpacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				userid = prefs.getString("id", "");
				redPacket();
			}
		});
	}
	
	private boolean flag = true;
	private Handler handler = new Handler();

	protected void requestComment() {
		flag = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = HttpData.createcomment(id);
				String msg = JSONUtil.resolveJson(str, "statuses_code");
				// "10001" is the success code; any other value shows the failure toast. Both paths
				// re-enable the button.
				if (msg.equals("10001")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastTools.showToast(getActivity(), "评论成功!");
							flag = true;
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastTools.showToast(getActivity(), "评论失败!");
							flag = true;
						}
					});
				}
			}
		}).start();
	}


	/**
	 * initListview uses the current value. Refresh resets it to 1 and load-more increments it
	 * before requesting, so two load-mores after the first page fetch pages 2 and 3.
	 */
	int page = 1;
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = HttpData.getLivelist(page+"", id);
				// An empty response, or a result other than "1", leaves the list as it is and
				// shows nothing.
				if(!TextUtils.isEmpty(str)) {
					if (JSONUtil.resolveJson(str, "result").equals("1")) {
						final String data = JSONUtil.resolveJson(str, "data");
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The first successful load creates and attaches the adapter;
								// later loads replace its contents through setResult.
								if (adapter == null) {
									list = JSONUtil.TransformActivity(data);
									adapter = new SubLiveAdapter(getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									list = JSONUtil.TransformActivity(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
							}
						}, 0);
					}
				}
			}
		}).start();
	}

	private Handler mHandler;
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Unlike initListview, this path does not check the result field; any
					// non-empty response is parsed as the first page.
					page = 1;
					String str = HttpData.getLivelist(page+"", id);
					if(!TextUtils.isEmpty(str)) {
						final String data = JSONUtil.resolveJson(str, "data");
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (adapter == null) {
									list = JSONUtil.TransformActivity(data);
									adapter = new SubLiveAdapter(getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									list = JSONUtil.TransformActivity(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
						// onLoad still runs on an empty response, so the refresh header stops
						// spinning.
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
					page ++;
					String str = HttpData.getLivelist(page+"", id);
					if(!TextUtils.isEmpty(str)) {
						String data = JSONUtil.resolveJson(str, "data");
						if (JSONUtil.resolveJson(str, "result").equals("1") && !TextUtils.isEmpty(data)) {
							final List<Data> snippetList2 = JSONUtil
									.TransformActivity(data);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// This appends to the adapter created by an earlier first-page
									// load.
									adapter.add(snippetList2);
									adapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
						} else {
							// A result other than "1", or no data, is treated as the end of the
							// list. onLoad still stops the footer spinner.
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
	
	/**
	 * Stops both the header and footer spinners and stamps the refresh time with the current local
	 * time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// positions are shifted by one because of the list header; the header and the footer open
		// nothing
		if (list == null || arg2 < 1 || arg2 > list.size()) {
			return;
		}
		// The header shifts positions by one, so position 3 opens list.get(2). Only status "21"
		// opens VideoDetailsActivity, with type "10"; other rows do nothing.
		if (list.get(arg2-1).getStatus().equals("21")) {
			Intent intent = new Intent();
			intent.putExtra("infoid",list.get(arg2-1).getInfoid());
			intent.putExtra("type", "10");
			intent.setClass(getActivity(), VideoDetailsActivity.class);
			startActivity(intent);
		}
	}
	
	private void redPacket() {
		// An empty id or "0" counts as logged out and shows the login popup over the activity's
		// rl_top view.
		if (TextUtils.isEmpty(userid)||userid.equals("0")) {
			LoginPopup menuWindow = new LoginPopup(getActivity(),false);
			menuWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_top),
					Gravity.FILL, 0, 0);
		} else {
			requestRedPacket();
		}
	}
	
	private void requestRedPacket(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.redPacket(bean.getInfoid(),userid);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// The response is parsed on the main thread, inside the posted runnable.
						String code = JSONUtil.resolveJson(response, "statuses_code");
						if(code.equals("10001")){
							String amount = JSONUtil.resolveJson(response, "amount");
							// An amount of "-1.00" opens the list popup built from the bean's
							// avatar, username and title; any other amount is shown in the single
							// red-packet popup.
							if(amount.equals("-1.00")){
								RedPacketPopupList menuWindow = new RedPacketPopupList(getActivity(),bean.getInfoid(),userid
										,bean.getAvatar(),bean.getUsername(),bean.getTitle());
								menuWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_top),
										Gravity.FILL, 0, 0);
							}else{
								RedPacketPopup menuWindow = new RedPacketPopup(getActivity(),amount);
								menuWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_top),
										Gravity.FILL, 0, 0);
							}
						}else{
							ToastTools.showToast(getActivity(), "红包领取失败!");
						}
					}
				});
			}
		}).start();
	}

	
	@Override
	public View getScrollableView() {
		// Hands the list view to HeaderViewPagerFragment as this page's scrollable content.
		return mListView;
	}

}
