/*
 * onKeyPreIme sees BACK before the keyboard handles it, so a host can react when BACK closes the
 * keyboard.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** An EditText that tells its callback when BACK is pressed while it has the keyboard. */
public class BackEditText extends EditText {

	public interface PressBackCallBack {
		void callBack();
	}

	/**
	 * Null until set; BACK is then only passed on.
	 */
	private PressBackCallBack callBack;

	public BackEditText(Context context) {
		super(context);
	}

	public BackEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallBack(PressBackCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key-up half calls back, so one press calls it once, not twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callBack != null) {
			callBack.callBack();
		}
		// The event still goes on to the default handling, so the keyboard closes as usual.
		return super.onKeyPreIme(keyCode, event);
	}
}
