/*
 * Shows a full-width comment box at the bottom of the screen for one infoid and posts the trimmed
 * text on a background thread. The public constructor stores the id, opens the loginmsg
 * preferences and creates the Handler. onCreate then inflates the layout and wires the listeners.
 * The result comes back as a toast posted through that Handler, and on success the host's
 * CallBack.process() runs before the dialog closes.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

public class CommentDialog extends AlertDialog{
	private BackEditText editText;
	private TextView send,close;
	private String infoid,content;
	private Context context;
	private SharedPreferences prefs;
	private Handler handler;

	/**
	 * Delegates to the themed constructor first, so the dialog is built with
	 * R.style.CustomDialog2; the fields are set only here, and the protected constructor leaves
	 * them null.
	 */
	public CommentDialog(@NonNull Context context,String infoid) {
		this(context, R.style.CustomDialog2);
		this.context = context;
		this.infoid = infoid;
		prefs = context.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		handler = new Handler();
	}

	protected CommentDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(getContext());
	}

	private void init(Context context) {
		setCancelable(true); // 设置Dialog可取消
		setCanceledOnTouchOutside(true); // 设置点击屏幕外Dialog消失

		// 加载并设置对话框界面
		View view = View.inflate(context, R.layout.dialog_comment, null);
		initView(view);
		initListener();
		setContentView(view);

		// 重设对话框的宽和高
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		Window dialog_window = getWindow();
		dialog_window.setGravity(Gravity.BOTTOM);
		dialog_window.setAttributes(params);
	}

	private void initListener() {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the alt-focusable flag is cleared so the soft keyboard can attach to
				// this dialog, and the keyboard is asked to stay visible.
				if (hasFocus) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		// BackEditText reports the back key through this callback, which closes the dialog.
		editText.setCallBack(new BackEditText.PressBackCallBack() {
			@Override
			public void callBack() {
				dismiss();
			}
		});
		
		send.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty: "   " trims to "" and only shows the hint
				// toast.
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					Toast.makeText(getContext(), "评论点什么吧", Toast.LENGTH_SHORT).show();
				}else {
					dismiss();
					content = editText.getText().toString().trim();
					requestData();
				}
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	private void initView(View view) {
		editText = (BackEditText) view.findViewById(R.id.edit_text);
		send = (TextView) view.findViewById(R.id.send);
		close = (TextView) view.findViewById(com.lightsky.video.R.id.close);
	}
	
	private void requestData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the user id is the "id" entry that LoginPopup saves,
				// or "0" when none is stored.
				String response = HttpData.publishComment(infoid, prefs.getString("id", "0"), content);
				String resultCode = JSONUtil.resolveJson(response, "statuses_code");
				// The null check covers a reply with no resolvable statuses_code; any value other
				// than "10001" goes to the failure toast.
				if (resultCode != null && resultCode.equals("10001")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastTools.showToast(context, "评论成功！");
							// Precondition: the Context given to the constructor must implement
							// CallBack, or this cast throws ClassCastException.
							callBack((CallBack)context);
							dismiss();
						}
					});
				}else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastTools.showToast(context, "评论失败！");
						}
					});
				}
			}
		}).start();
	}

	private void callBack(CallBack cb) {
		cb.process();
	}

	public interface CallBack {
		void process();
	}

}
