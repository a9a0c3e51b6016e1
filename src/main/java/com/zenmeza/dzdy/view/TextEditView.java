/*
 * A compound view that inflates common_textedit_view into itself and exposes its label TextView
 * and its EditText through simple setters and getters.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.xingqudu.R;

/**
 * 带有Tag的editview
 *
 */
public class TextEditView extends LinearLayout {
	
	private TextView textview;
	private EditText editview;
	
	public TextEditView(Context context) {
		super(context);
		setupView(context);
	}

	/**
	 * Both constructors inflate the same layout, so the view can be built from code or from XML.
	 */
	public TextEditView(Context context, AttributeSet attrs){
		super(context, attrs);
		setupView(context);
	}
	
	public void setText(String text){
		textview.setText(text);
	}
	
	public void setEditText(String text){
		editview.setText(text);
	}
	
	/**
	 * Returns the text trimmed, so "  a " comes back as "a" and input of only spaces comes back as
	 * an empty string.
	 */
	public String getEditText(){
		return editview.getText().toString().trim();
	}
	
	public EditText getEditTextView(){
		return editview;
	}

	private void setupView(Context context) {
		View view =View.inflate(context, R.layout.common_textedit_view, this);
		
		textview = (TextView)view.findViewById(R.id.common_textedit_text);
		editview = (EditText)view.findViewById(R.id.common_textedit_edit);
		
	}
}
