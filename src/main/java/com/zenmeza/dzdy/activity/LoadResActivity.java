/*
 * Shows a full-screen, title-less holding layout and runs an AsyncTask whose background step
 * returns at once. The task then finishes this screen and ends the whole process with
 * System.exit(0).
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zenmeza.xingqudu.R;

public class LoadResActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        this.setContentView(R.layout.layout_load_res);
        new LoadDexTask().execute();
    }

    class LoadDexTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            Log.d("loadDex", "get install finish");
            LoadResActivity.this.finish();
            // Ends the whole app process, not just this activity.
            System.exit(0);
        }
    }

    /**
     * Back is swallowed, so the screen closes only when the task completes.
     */
    @Override
    public void onBackPressed() {

    }
}
