/*
 * Lets the user write a comment on the item whose id arrives in the "infoid" extra. initView reads
 * the stored login id (falling back to "0") and the "say" and "position" extras. The submit button
 * runs startThread, which posts the comment on a worker thread and returns to the main thread
 * through handler to report the outcome. Whatever the outcome, requestList then reopens
 * ISayActivity for the same item and closes this screen. For a successful post in say mode, it
 * publishes an "issay:<position>" string on EventBus, where this activity stays registered while
 * it exists.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;
import com.ypy.eventbus.EventBus;

public class ISayCommentActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_submit;
    private EditText et_comment;
    private String id;
    private SharedPreferences prefs;
    String userid = "";
    boolean isSay = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        // The isRegistered check keeps the activity from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    private void initView() {
        prefs = getApplicationContext().getSharedPreferences("loginmsg",
                Context.MODE_PRIVATE);
        // When no id is stored, the empty default is kept, and the next step turns it into "0".
        userid = prefs.getString("id", userid);
        if (TextUtils.isEmpty(userid)) {
            userid = "0";
        }

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        isSay = getIntent().getBooleanExtra("say", false);

        position = getIntent().getIntExtra("position", 0);
        id = getIntent().getStringExtra("infoid");
    }

    private void startThread() {
        // The text is trimmed, so whitespace-only input counts as empty and nothing is sent.
        final String comment = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    String jsonResult = HttpData.publishComment(id, userid,
                            comment);
                    final String statuscode = JSONUtil.resolveJson(jsonResult,
                            "statuses_code");
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Only "10001" counts as success. In say mode with position 3, success
                            // posts "issay:3".
                            if (statuscode.equals("10001")) {
                                if (isSay) {
                                    EventBus.getDefault().post(
                                            "issay:" + position);
                                }

                                ToastTools.showToast(
                                        getApplicationContext(), "评论成功!");
                            } else {
                                ToastTools.showToast(
                                        getApplicationContext(), "评论失败!");
                            }
                            // This runs after both success and failure, replacing this screen with
                            // a fresh ISayActivity for the same id and position.
                            requestList();
                        }
                    });

                }
            }).start();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_submit:
            startThread();
            break;

        default:
            break;
        }
    }

    /**
     * The handler is created when the activity is constructed on the main thread, so the runnables
     * posted from startThread run there.
     */
    private Handler handler = new Handler();
    int position;

    public void onEventMainThread(String state) {

    }

    private void requestList() {
        Intent it = new Intent(this, ISayActivity.class);
        it.putExtra("infoid", id);
        it.putExtra("position", position);
        startActivity(it);
        finish();
    }
}
