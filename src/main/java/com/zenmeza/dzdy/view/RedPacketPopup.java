/*
 * Shows a full-screen popup over an Activity that displays a given amount string, with a
 * translucent dark background and a cancel icon that dismisses it.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmeza.xingqudu.R;

public class RedPacketPopup extends PopupWindow{
	
	private ImageView iv_cancel;
	private TextView tv_money;
	public Context context;
	
	public RedPacketPopup(Activity context,String amount) {
		this.context = context;
		// The fullscreen flag is set on the host Activity's window, so it affects the whole
		// activity, not only this popup.
		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View view=inflater.inflate(R.layout.popup_select_red_packet, null);  
		initView(view,amount);
		//设置弹出窗体的View  
		this.setContentView(view);
		//设置弹出窗体的宽  
		this.setWidth(LayoutParams.MATCH_PARENT);  
		//设置弹出窗体的高  
		this.setHeight(LayoutParams.MATCH_PARENT);  
		//设置弹出窗体可点击  
		this.setFocusable(true);
		//设置弹出窗体动画效果  
		this.setAnimationStyle(R.style.popwin_anim_red_packet);  
		//实例化一个ColorDrawable颜色为半透明  
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		//设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
	}

	/**
	 * The amount is shown exactly as passed, with no formatting; the view must come from
	 * popup_select_red_packet so that both ids are found.
	 */
	private void initView(View view,String amount) {
		iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		
		tv_money.setText(amount);
		
		iv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
}
