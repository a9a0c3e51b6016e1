/*
 * Search entry screen with a keyword box, a header of four shortcut links and a list of keywords
 * loaded from the server. initView builds the views and hooks the keyboard's search action, and
 * initData starts SearchAsyncTask. setListener attaches this activity as the click handler, and
 * onViewClick dispatches on view id. Every way out goes through skip, which opens the target
 * activity and passes any non-empty keyword as the "keyWord" extra. The loaded keywords sit below
 * the header, so list positions run one ahead of indexes into list.
 */
package com.zenmeza.dzdy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.dzdy.adapter.KeywordAdapter;
import com.zenmeza.dzdy.bean.DataKey;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class KeywordSearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ImageView iv_back;
    private ImageView iv_search;
    private TextView tv_title, tv_zbk, tv_zmt, tv_zt, tv_td;
    private EditText et_keyword;
    private ListView lv;
    private KeywordAdapter adapter;
    private List<DataKey> list;
    private ProgressDialog pdDialog;

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_keyword_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText("搜索");
        lv = (ListView) findView(R.id.lv);
        iv_back = (ImageView) findView(R.id.iv_back);
        iv_search = (ImageView) findView(R.id.iv_search);
        et_keyword = (EditText) findView(R.id.et_keyword);

        View headerView = View.inflate(this, R.layout.headerview_search, null);

        // The header takes list position 0, so keyword rows start at position 1.
        lv.addHeaderView(headerView);
        tv_zbk = (TextView) headerView.findViewById(R.id.tv_zbk);
        tv_zmt = (TextView) headerView.findViewById(R.id.tv_zmt);
        tv_zt = (TextView) headerView.findViewById(R.id.tv_zt);
        tv_td = (TextView) headerView.findViewById(R.id.tv_td);

        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });

    }

    private void search() {
        // The input is trimmed, and blank input shows a prompt toast instead of opening results.
        String keyword = et_keyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastTools.showToast(this, "请输入关键词");
        } else {
            skip(SearchResultActivity.class, keyword);
        }
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        new SearchAsyncTask().execute();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_zbk.setOnClickListener(this);
        tv_zmt.setOnClickListener(this);
        tv_zt.setOnClickListener(this);
        tv_td.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_search:
            // The search icon applies the same check as search() before opening results.
            String keyword = et_keyword.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastTools.showToast(this, "请输入关键词");
            } else {
                skip(SearchResultActivity.class, keyword);
            }
            break;
        case R.id.tv_zbk:
            // The shortcut entries pass an empty string, so skip adds no keyword extra.
            skip(ZBKListActivity.class, "");
            break;
        case R.id.tv_zmt:
            skip(DailyHaoListActivity.class, "");
            break;
        case R.id.tv_zt:
            skip(SpecialListActivity.class, "");
            break;
        case R.id.tv_td:
            skip(TabAttitudeActivity.class, "");
            break;

        default:
            break;
        }

    }

    private void skip(Class cls, String str) {
        Intent it = new Intent();
        it.setClass(this, cls);
        // Empty strings are left out, so the target then gets no "keyWord" extra at all.
        if (!TextUtils.isEmpty(str)) {
            it.putExtra("keyWord", str);
        }
        startActivity(it);
    }

    public class SearchAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the request and dismissed in onPostExecute whatever the
            // result.
            pdDialog = new ProgressDialog(KeywordSearchActivity.this);
            pdDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                String jsonResult = HttpData.returnkey();
                String status_code = JSONUtil.resolveJson(jsonResult,
                        "statuses_code");
                // Only status "10001" yields the data field, and any other status or any exception
                // leaves response null.
                if ("10001".equals(status_code)) {
                    response = JSONUtil.resolveJson(jsonResult, "data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdDialog.dismiss();
            // A null result leaves any keyword list already shown unchanged.
            if (result != null) {
                list = JSONUtil.TransformObjectkey(result);
                // The first successful load creates the adapter, and later loads swap in the new
                // list and refresh it.
                if (adapter == null) {
                    adapter = new KeywordAdapter(
                            KeywordSearchActivity.this, list);
                    lv.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 is the header. For example, position 1 opens results for the keyword at list
        // index 0.
        if (position > 0) {
            skip(SearchResultActivity.class, list.get(position - 1)
                    .getKey_name());
        }

    }

}
