/*
 * Shows four fixed tunnel types and returns the one the user taps. initRecycle fills the list
 * locally. The click handler then marks only the tapped entry as selected, puts the row's
 * displayed name into a "tunnelname" extra and finishes with result code 1002.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.TunnelTypeAdapter;
import com.fenrebex.tunneltraffic.beans.TunnelType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 新建隧道类型的管理
 */

public class TunnelTypeActivity extends BaseActivity {


    private RecyclerView tunneltype_recycle;//隧道类型的列表
    private LinearLayoutManager manager;
    private TunnelTypeAdapter adapter;

    private List<TunnelType> list = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_tunneltype;
    }

    @Override
    public void initView(View view) {
        tunneltype_recycle = findViewById(R.id.tunneltype_recycle);

        manager = new LinearLayoutManager(this);

        adapter = new TunnelTypeAdapter(R.layout.recycle_tunneltype, list);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(0, getString(R.string.tunneltype), -1);

        //展示数据
        initRecycle();
    }

    /**
     * The types are hard-coded, so positions 0 to 3 map to these four names in this order.
     */
    private void initRecycle() {
        TunnelType tunnelType1 = new TunnelType();
        TunnelType tunnelType2 = new TunnelType();
        TunnelType tunnelType3 = new TunnelType();
        TunnelType tunnelType4 = new TunnelType();


        tunnelType1.setTunelName("公路隧道");
        tunnelType2.setTunelName("铁路隧道");
        tunnelType3.setTunelName("地铁隧道");
        tunnelType4.setTunelName("水利隧道");

        list.add(tunnelType1);
        list.add(tunnelType2);
        list.add(tunnelType3);
        list.add(tunnelType4);

        tunneltype_recycle.setHasFixedSize(true);
        tunneltype_recycle.setLayoutManager(manager);
        tunneltype_recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The returned name comes from the tapped row's TextView, not from the list entry,
                // so it is whatever the adapter bound into tunneltypename.
                TextView tunneltypename = view.findViewById(R.id.tunneltypename);

                // Leaves exactly one entry selected. The call after the loop repeats what the loop
                // already did for position.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelecte(true);
                    } else {
                        list.get(i).setSelecte(false);
                    }
                }
                list.get(position).setSelecte(true);

                // The refreshed selection shows only briefly, because the activity sets its result
                // and finishes right after.
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("tunnelname", tunneltypename.getText().toString());
                setResult(1002, intent);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}
