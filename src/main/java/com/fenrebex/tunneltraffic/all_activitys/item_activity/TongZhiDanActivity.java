/*
 * Shows a paginated, pull-to-refresh list of notices and opens a notice's detail screen on tap.
 * The page field is shared by both gestures: refresh resets it to 1 and requests code 1025, while
 * load-more requests the current page with 1026. getSuccess replaces or appends rows and advances
 * page only when a request returns data or is a refresh. The publish button opens the same detail
 * screen with notice id 0, and its result code of 100 starts a refresh.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.TongZhiDanAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.NoticeBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import java.util.ArrayList;
import java.util.List;

public class TongZhiDanActivity extends BaseActivity {


    /**
     * Next page number to request. A successful refresh leaves it at 2, and each non-empty
     * load-more raises it by one.
     */
    private int page;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private List<NoticeBean> list;
    private TongZhiDanAdapter adapter;
    private PicAndFigures figures;
    private final int REQUEST_CODE = 99;

    @Override
    public int bindLayout() {
        return R.layout.activity_tongzhidan;
    }

    @Override
    public void initView(View view) {
        figures = (PicAndFigures) getIntent().getExtras().get(textContent.TITLE_DATA);
        toolBar(0, figures.getName(), -1);
        RightText(mActivity.getResources().getString(R.string.fabu));
        recyclerView = findViewById(R.id.list_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        refreshLayout = findViewById(R.id.refresh);
        addRefreshTopAndBottom(refreshLayout);
        // The flag belongs to BaseActivity and is set after the refresh layout has been attached.
        haveRefrsh = true;
    }

    @Override
    public void doBusiness(Context mContext) {
        list = new ArrayList<>();
        adapter = new TongZhiDanAdapter(R.layout.item_list_tongzhidan, list);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                page = 1;
                // Page 1 is sent, and on success the list is cleared before the new rows are
                // added.
                getNoticeList(1025);
            }


            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                getNoticeList(1026);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the id of the tapped notice; id 0 is what the publish button sends.
                bundle.putInt(textContent.NOTICE_ID, list.get(position).getId());
                startActivity(TongZhiDanXiangQinActivity.class, bundle);
            }
        });
    }

    /**
     * 获取通知
     */
    private void getNoticeList(int what) {
        HttpParams params = new HttpParams();
        params.put("p", page);
        postResponse(ApiContent.getApiContent().INFORM_LISTS(), params, what);
    }

    @Override
    protected void getSuccess(String s, int what) {
        JSONObject object = JSONObject.parseObject(s);
        int code = object.getIntValue("code");
        if (1 != code) {
            showToast(object.getString("msg"));
            // On failure the matching animation still has to be stopped, otherwise the header or
            // footer keeps spinning.
            if (what == 1025) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        } else {
            List<NoticeBean> listData = JSONArray.parseArray(object.getJSONObject("data").getString("lists"), NoticeBean.class);
            switch (what) {
                case 1025:
                    list.clear();
                    // After a refresh of page 1 the counter moves to 2, so the next load-more asks
                    // for page 2.
                    page++;
                    refreshLayout.finishRefreshing();
                    break;
                case 1026:
                    refreshLayout.finishLoadmore();
                    if (listData == null || listData.size() == 0) {
                        showToast(mActivity.getResources().getString(R.string.meiyougengduoshuju));
                        // Returns before page++ and before appending, so an empty page does not
                        // advance the counter and the same page is asked for again next time.
                        return;
                    }
                    page++;
                    break;
            }
            // A refresh that returns no rows still ends with an empty, redrawn list, because the
            // clear above has already run.
            if (listData != null) {
                list.addAll(listData);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    @Override
    protected void LeftClick() {
        super.LeftClick();
        finish();
    }

    //发布通知
    @Override
    public void RightClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt(textContent.NOTICE_ID, 0);
        // Id 0 opens the detail screen for publishing a new notice rather than showing an existing
        // one.
        startActivityForResult(TongZhiDanXiangQinActivity.class, bundle, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            // startRefresh shows the pull-to-refresh header and runs onRefresh, so the list
            // reloads from page 1 and includes the published notice.
            refreshLayout.startRefresh();
        }

    }
}
