// Companion-library widget (not served): a list with a pull-down refresh header, which it adds as
// its first row, and a "load more" footer. Pulling the header down past its height, or tapping
// the footer, calls the listener; the host ends either state with stopRefresh / stopLoadMore.
package com.example.pultorefreshlist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int REFRESH_HEIGHT = 120;

	private IXListViewListener listener;
	private final LinearLayout header;
	private final TextView headerText;
	private final TextView footer;
	private boolean footerAdded;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private String refreshTime;
	private String footerHint;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(Color.GRAY);
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setTextColor(Color.GRAY);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
			footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footerHint = null;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(footerHint != null ? footerHint : "查看更多");
	}

	/** Shows text in the footer, such as the end of the list, until the next load or refresh. */
	protected void setFooterText(String text) {
		footerHint = text;
		footer.setText(text);
	}

	/** The header the list added itself. */
	public View getHeaderView() {
		return header;
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerHint = null;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		lp.height = Math.max(0, height);
		headerText.setLayoutParams(lp);
		headerText.setText(refreshing ? "正在刷新..." : height > REFRESH_HEIGHT ? "松开刷新数据"
				: refreshTime == null ? "下拉刷新" : "下拉刷新  上次更新 " + refreshTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerText.getLayoutParams().height;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
				setHeaderHeight(height + (int) (dy / 2));
				return true;
			}
			break;
		default:
			if (pullRefreshEnable && !refreshing && headerText.getLayoutParams().height > REFRESH_HEIGHT
					&& listener != null) {
				refreshing = true;
				setHeaderHeight(REFRESH_HEIGHT);
				if (footerHint != null && !loading) {
					footerHint = null;
					footer.setText("查看更多");
				}
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
