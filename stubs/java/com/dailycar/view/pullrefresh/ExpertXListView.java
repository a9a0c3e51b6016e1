// Companion-library widget (not served): the refresh / load-more list of com.example's XListView,
// with its header removable and a footer hint for the end of the data.
package com.dailycar.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.example.pultorefreshlist.view.XListView;

public class ExpertXListView extends XListView {

	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public ExpertXListView(Context context) {
		super(context);
	}

	public ExpertXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener l) {
		super.setXListViewListener(l);
	}

	/** Shows text in the footer, such as "没有更多了" at the end of the data. */
	public void hintFooterStr(String text) {
		setFooterText(text);
	}
}
