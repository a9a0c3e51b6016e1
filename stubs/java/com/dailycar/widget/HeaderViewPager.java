// Companion-library widget (not served): a vertical layout whose first child, the header, scrolls
// away above the rest. A drag moves the header while the current page's list is at its top; once
// the header is gone the list scrolls. The listener hears each header position.
package com.dailycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

	public interface ScrollableContainer {
		View getScrollableView();
	}

	public interface OnScrollListener {
		void onScroll(int currentY, int maxY);
	}

	private ScrollableContainer container;
	private OnScrollListener listener;
	private int maxY;
	private float lastY;
	private final int touchSlop;

	public HeaderViewPager(Context context) {
		this(context, null);
	}

	public HeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCurrentScrollableContainer(ScrollableContainer container) {
		this.container = container;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View header = getChildAt(0);
		if (header != null) {
			measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			maxY = header.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
	}

	private boolean listAtTop() {
		View list = container == null ? null : container.getScrollableView();
		return list == null || !list.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - lastY;
			return Math.abs(dy) > touchSlop && (dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && listAtTop());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int y = Math.max(0, Math.min(maxY, getScrollY() - (int) (ev.getY() - lastY)));
			lastY = ev.getY();
			scrollTo(0, y);
			if (listener != null) {
				listener.onScroll(y, maxY);
			}
		}
		return true;
	}
}
