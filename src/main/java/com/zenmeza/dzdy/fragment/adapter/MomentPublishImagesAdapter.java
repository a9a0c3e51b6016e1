/*
 * Backs a grid of chosen images for a post, with one extra trailing cell that shows an add-photo
 * button. Each cell is built fresh in getView at a square size computed once in the constructor.
 * Image cells carry a remove icon that deletes their path from the shared list and refreshes the
 * grid. updateData swaps in a new path list and redraws.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;

public class MomentPublishImagesAdapter extends BaseAdapter{
	private ArrayList<String> paths;
	private Context context;
	private int imageW;
	
	public MomentPublishImagesAdapter(Activity context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
		int imageGap = ScreenSizeUtil.Dp2Px(context, 50);
		// Fits four cells per row after a 50dp gap; e.g. if Dp2Px returns 150 on a 1080px-wide
		// screen, imageW = (1080 - 150) / 4 = 232 by integer division.
		imageW = (ScreenSizeUtil.getScreenWidth(context) - imageGap) / 4;
	}

	@Override
	public int getCount() {
		// The count is one more than the number of paths, to make room for the add cell; e.g. 3
		// paths give 4 cells, with the add cell at index 3.
		return paths.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell at index paths.size() has no path, so it returns null.
		if (paths == null || paths.size() == 0||position==paths.size()) {
			return null;
		} else {
			return paths.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored; a new layout is built for every cell on every call.
		RelativeLayout itemLayout = new RelativeLayout(context);
		AbsListView.LayoutParams GirdlayoutParams = new AbsListView.LayoutParams(imageW, imageW);
		itemLayout.setLayoutParams(GirdlayoutParams);
		
		ImageView imgView = new ImageView(context);
		RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(imageW, imageW);
		imgView.setLayoutParams(imgLP);
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		ImageView removeImg = new ImageView(context);
		RelativeLayout.LayoutParams clearLP=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		clearLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		removeImg.setPadding(20, 10, 10, 20);
		removeImg.setLayoutParams(clearLP);
		removeImg.setImageResource(R.drawable.clear_red);

		itemLayout.addView(imgView);

		removeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is captured at bind time; removing a path shifts the later ones
				// down, and notifyDataSetChanged rebuilds every cell so their captured positions
				// match again.
				paths.remove(position);
				notifyDataSetChanged();
			}
		});
		
		// the last cell is the "add photo" button, hidden once nine images are chosen
		if (position == paths.size()) {
			imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgView.setImageResource(R.drawable.add_photo);
			imgView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_gray));
			// Only imgView is hidden; itemLayout keeps its imageW by imageW size in the grid.
			if (position == 9) {
				imgView.setVisibility(View.GONE);
			}
		} else {
			itemLayout.addView(removeImg);

			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(paths.get(position), imgView);
		}
		return itemLayout;
	}
	
	/**
	 * Replaces the list reference, so later removals act on the new list, then redraws.
	 */
	public void updateData(ArrayList<String> paths) {
		this.paths = paths;
		this.notifyDataSetChanged();
	}

}
