/*
 * Shows paged logistics results for the keyword passed in by the search screen, with
 * pull-to-refresh at both ends. onCreate builds the list views, reads keyWord from the intent and
 * requests page 1. done parses replies for request code 13 into SearchResultInfo rows, replacing
 * the rows on page 1 and appending later pages. pageNumber is shared between onRefresh, which
 * resets or advances it before each delayed request, and error, which steps it back and shows the
 * message. Tapping a row opens LogisticsDetailActivity with that row's logisticsId.
 */
package com.bm.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bm.adapter.SearchResultListAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.SearchResultInfo;
import com.bm.functionModule.Refresh.PullToRefreshBase;
import com.bm.functionModule.Refresh.PullToRefreshScrollView;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表
 */
public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, ServiceResponseCallback, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private String keyWord = "";
    /**
     * Page cursor held as a decimal string; it must stay numeric because paging parses it.
     */
    private String pageNumber = "1";
    private List<SearchResultInfo> resultList;
    private ListView lv_search_result;
    private SearchResultListAdapter adapter;
    private PullToRefreshScrollView sv_community_child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_search_result);
        setTitleName("搜索结果");
        setView();
        // Read after setView; keyWord may be empty, since SearchActivity forwards blank input as
        // well, and it is null when the extra is absent.
        keyWord = getIntent().getStringExtra("keyWord");
        searchLogistics();
    }

    private void setView() {
        sv_community_child = (PullToRefreshScrollView) findViewById(R.id.sv_community_child);
        sv_community_child.setMode(PullToRefreshBase.Mode.BOTH);
        sv_community_child.setOnRefreshListener(this);
        resultList = new ArrayList<SearchResultInfo>();
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        adapter = new SearchResultListAdapter(this, resultList);
        lv_search_result.setAdapter(adapter);
        lv_search_result.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, LogisticsDetailActivity.class);
        // position maps straight into resultList because the adapter shows that list.
        intent.putExtra("logisticsId", resultList.get(position).logisticsId);
        startActivity(intent);
    }

    private void searchLogistics() {
        PostRequestService service = new PostRequestService();
        // Request code 13 is the only code done acts on; replies with any other code are ignored.
        service.searchLogistics("http://api.logistics.example/wltxl/app/logistics/searchLogisticsList.do", this, 13, keyWord, pageNumber);
    }

    @Override
    public void done(String msg, int what, String jsonData) {
        switch (what) {
            case 13:
                Log.e("YUHAHA", "success===" + jsonData);
                dismissProgressDialog();
                List<SearchResultInfo> listData = App.getInstance().getGson().fromJson(jsonData, new TypeToken<List<SearchResultInfo>>() {
                }.getType());
                // On page 1 (the first load or a pull from the top) earlier rows are cleared; a
                // later page, such as 3, is added after the rows of pages 1 and 2.
                if (pageNumber.equals("1"))
                    resultList.clear();
                resultList.addAll(listData);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void error(String msg) {
        Log.e("YUHAHA", "" + msg + "~~~~");
        // A failed next page is asked for again on the next pull.
        if (!pageNumber.equals("1"))
            pageNumber = String.valueOf(Integer.parseInt(pageNumber) - 1);
        // A null message skips the toast, but the page step-back above still happens.
        if (msg != null)
            toast(msg);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // The reset takes effect at once, but the request waits 500 ms, until after the
            // refresh indicator is closed.
            pageNumber = "1";
            sv_community_child.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv_community_child.onRefreshComplete();
                    searchLogistics();
                }
            }, 500);
        }
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Advances the cursor before the delayed request, for example from 2 to 3; if that
            // request fails, error sets it back to 2.
            pageNumber = String.valueOf(Integer.parseInt(pageNumber) + 1);
            sv_community_child.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv_community_child.onRefreshComplete();
                    searchLogistics();
                }
            }, 500);
        }
    }
}
