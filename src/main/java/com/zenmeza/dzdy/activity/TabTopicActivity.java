/*
 * Topic tab screen whose only behavior is inflating the layout_topic layout when the activity is
 * created.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenmeza.xingqudu.R;

public class TabTopicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topic);
    }
}
