/*
 * Gives subclasses a row recycler. getView inflates the layout only for a new row, then hands the
 * row to bind with that position's item, and bind fills the views through text and image. The list
 * is held by reference, and getCount treats a null list as empty.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

/**
 * A page-by-page list of beans: setResult replaces the rows, add appends a page. Each row is one
 * layout whose views bind reads by id; the lists of comments, accounts, keywords and attitude
 * items share it.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {

	protected final Context context;
	/**
	 * Held by reference, so add also changes the caller's list and setResult swaps in another.
	 * Neither one calls notifyDataSetChanged, so the caller must call it to redraw.
	 */
	protected List<T> list;
	private final int layout;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * These are defaults that subclasses may replace in their constructors, as the circle-picture
	 * adapters do.
	 */
	protected DisplayImageOptions options = Options.getListOptions();

	public BeanListAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	public void setResult(List<T> result) {
		list = result;
	}

	public void add(List<T> more) {
		// A null page is ignored, so a load that returns no rows appends nothing.
		if (more != null) {
			list.addAll(more);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old content and is only rebound, so bind must set every view it
		// uses or old values show through.
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
		}
		bind(convertView, getItem(position));
		return convertView;
	}

	protected abstract void bind(View row, T item);

	protected void text(View row, int id, CharSequence text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	protected void image(View row, int id, String url) {
		imageLoader.displayImage(url, (ImageView) row.findViewById(id), options);
	}
}
