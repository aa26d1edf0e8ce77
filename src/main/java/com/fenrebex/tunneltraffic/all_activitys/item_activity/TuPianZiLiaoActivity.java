/*
 * Lists the image folders of one category as a two-column grid and opens the upload screen for a
 * chosen or new entry. The category type (11, 12 or 13) is chosen in doBusiness by matching the
 * caller's anotherName against string resources. onStart requests the list with that type and team
 * name (request code 1025), so the list reloads each time the screen becomes visible again.
 * Tapping an entry sets its time, while the right button sets today's date; both then pass the
 * shared objectBean to ShangChuanZiLiaoActivity.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.TuPianZhiLiaoAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.BitMapBean;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.views.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 施工影像资料
 */

public class TuPianZiLiaoActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private TuPianZhiLiaoAdapter adapter;

    private List<BitMapBean> imgList;
    /**
     * Shared parameter bag: team_name comes from the extras, type from doBusiness and time from a
     * tap or from today; it is handed to the next screen.
     */
    private ObjectBean objectBean;
    /**
     * Supplies the toolbar title and the anotherName that selects the type.
     */
    private PicAndFigures figures;
    private Resources r;//获取本地化资源

    @Override
    public int bindLayout() {
        return R.layout.activity_tpzz;
    }

    @Override
    public void initView(View view) {
        // The cast needs a PicAndFigures stored under TITLE_DATA.
        figures = (PicAndFigures) getIntent().getExtras().get(textContent.TITLE_DATA);
        objectBean = new ObjectBean();

        String team_name = getIntent().getExtras().getString(textContent.TEAM_NAME);
        // team_name is set only when it is non-empty; otherwise the bean keeps its default value
        // and sends that instead.
        if (!TextUtils.isEmpty(team_name)) {

            objectBean.setTeam_name(team_name);
        }

        toolBar(0, figures.getName(), -1);

        RightText(getResources().getString(R.string.shangchuanzhiliao));
        r = getResources();

        imgList = new ArrayList<>();
        recyclerView = findViewById(R.id.list_recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The grid has two columns, and 2 is passed to the divider along with the two spacing
        // values.
        RecycleViewDivider decoration = new RecycleViewDivider((int) r.getDimension(R.dimen.dp_25), (int) r.getDimension(R.dimen.dp_20), 2);
        recyclerView.addItemDecoration(decoration);
        adapter = new TuPianZhiLiaoAdapter(R.layout.item_list_tupianziliao, imgList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the tapped entry's time is taken; type and team_name carry over from
                // earlier setup.
                objectBean.setTime(imgList.get(position).getTime());

                startActivity();


            }
        });
    }

    private void huoQuYingXiangLieBiao(int type) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("team_name", objectBean.getTeam_name());
        postResponse(ApiContent.getApiContent().SGIMG_LISTS(), params, 1025);


    }

    @Override
    protected void getSuccess(String s, int what) {

        cancelLoadingDialog();


        JSONObject object = JSONObject.parseObject(s);

        // Any code other than 1 shows the server message in the no-data view, whatever the request
        // code.
        if (1 != object.getIntValue("code")) {

            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_no_data)).setText(object.getString("msg"));


        } else {
            switch (what) {
                case 1025:
                    JSONObject data = object.getJSONObject("data");
                    // Clearing and refilling in place keeps the instance the adapter holds, so
                    // notifyDataSetChanged is enough.
                    imgList.clear();
                    imgList.addAll(JSONArray.parseArray(data.getString("lists"), BitMapBean.class));
                    // Both branches refresh the adapter; they differ only in the placeholder, so
                    // an empty result shows tv_no_data.
                    if (imgList.size() > 0) {
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // Matching uses exact string equality with localized resources: an anotherName equal to
        // sigongyingxiangziliao gives type 11. If none match, the type stays unset.
        if (figures.getAnotherName().equals(r.getString(R.string.sigongyingxiangziliao))) {
            objectBean.setType(11);
        } else if (figures.getAnotherName().equals(r.getString(R.string.jishujiaodi))) {
            objectBean.setType(12);
        } else if (figures.getAnotherName().equals(r.getString(R.string.banzuhetong))) {
            objectBean.setType(13);
        }
        // Shown here and dismissed in getSuccess once the onStart request answers.
        showDailog();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so returning from the upload screen reloads the list using
        // whatever type doBusiness assigned.
        huoQuYingXiangLieBiao(objectBean.getType());
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initEvent(View v) {

    }

    @Override
    public void RightClick(View v) {

        // Formats as a four-digit year, two-digit month and two-digit day joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        objectBean.setTime(format.format(new Date(System.currentTimeMillis())));
        startActivity();
    }

    /**
     * Name and anotherName are copied on every launch. The bean is reused, so the last time set
     * stays until it is replaced.
     */
    private void startActivity() {
        Bundle bundle = new Bundle();
        objectBean.setName(figures.getName());
        objectBean.setAnotherName(figures.getAnotherName());

        bundle.putParcelable(textContent.OBJECT_DATE, objectBean);
        startActivity(ShangChuanZiLiaoActivity.class, bundle);

    }
}
