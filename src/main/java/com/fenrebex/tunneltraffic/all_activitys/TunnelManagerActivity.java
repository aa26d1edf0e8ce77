/*
 * Lists the tunnels for the logged-in account and lets the user open one or create one. Each
 * onResume shows the loading dialog and posts a checkUser request. getSuccess then parses the
 * reply as a personal or a company bean, depending on MyApplication.LOGINTYPE, refills the
 * matching list in place and notifies its adapter. Tapping a permitted row stores its id in
 * MyApplication.tunnel_id and opens ProjectActivity with the tunnel name. initRecycle uses the
 * manager and the adapters built in initView, so initView has to run first.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.TunnelManagerAdapter;
import com.fenrebex.tunneltraffic.all_adapters.TunnelManagerCompanyAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.TunnelManagerBean;
import com.fenrebex.tunneltraffic.beans.TunnelManagerCompanyBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 隧道管理的页面
 */

public class TunnelManagerActivity extends BaseActivity {

    private RecyclerView tunnel_recycle;
    private Button tuunel_create;//创建隧道
    private LinearLayoutManager manager;
    private TunnelManagerAdapter adapter;

    /**
     * Backs adapter for personal logins. getSuccess clears and refills this same instance, so the
     * adapter never needs a new list.
     */
    private List<TunnelManagerBean.DataBean.ListsBean> list_person = new ArrayList<>();
    private TunnelManagerCompanyAdapter adapter_company;
    /**
     * Company counterpart of list_person, shown through adapter_company and refilled in place the
     * same way.
     */
    private List<TunnelManagerCompanyBean.DataBean.ListsBean> list_company = new ArrayList<>();
    /**
     * Filled only from personal responses. For a company login it stays empty, and an empty list
     * is what goes to CreateTunnelActivity.
     */
    private List<TunnelManagerBean.DataBean.RoleMapBean> roleMapBeanList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_tunnelmanager;
    }

    @Override
    public void initView(View v) {
        tuunel_create = findViewById(R.id.tuunel_create);
        tunnel_recycle = findViewById(R.id.tunnel_recycle);
        // Both adapters are built here, but initRecycle attaches only the one that matches the
        // login type.
        manager = new LinearLayoutManager(this);
        adapter = new TunnelManagerAdapter(R.layout.recycle_tunnelmanager, list_person);
        adapter_company = new TunnelManagerCompanyAdapter(R.layout.recycle_tunnelmanager, list_company);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the list is fetched again, for example after
        // coming back from CreateTunnelActivity.
        showDailog();
        InternetPost();
    }

    /**
     * 联网请求
     */
    private void InternetPost() {
        HttpParams httpParams = new HttpParams();
        // Request code 1000 is handed to postResponse. getSuccess does not look at it and branches
        // on the login type instead.
        postResponse(ApiContent.getApiContent().checkUser(), httpParams, 1000);
    }

    @Override
    public void doBusiness(Context mContext) {

        //根据类型初始化标题
        if (MyApplication.LOGINTYPE.equals("PERSONAL")) {
            toolBar(0, "隧道管理", -1);
        } else {
            toolBar(0, MyApplication.COMPANYNAME, -1);
        }

        //初始化rcycle
        initRecycle();
    }

    private void initRecycle() {
        tunnel_recycle.setHasFixedSize(true);
        tunnel_recycle.setLayoutManager(manager);


        // The two modes encode permission differently. A personal row opens only when getAllow()
        // is the int 1. A company row opens unless getAllow() is the string "0", so a company
        // value of "2" or null still opens, while a personal 2 is refused.
        if (MyApplication.LOGINTYPE.equals("PERSONAL")) {
            tunnel_recycle.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (list_person.get(position).getAllow() != 1) {
                        showToast(getString(R.string.no_permissiom));
                    } else {
                        Bundle bundle = new Bundle();
                        // The id travels through the static field rather than the bundle, and the
                        // bundle carries only the tunnel name.
                        MyApplication.tunnel_id = list_person.get(position).getTunnel_id();
                        bundle.putString(textContent.TUNNEL_NAME, list_person.get(position).getTunnel_name());
                        startActivity(ProjectActivity.class, bundle);
                    }
                }
            });
        } else {
            tunnel_recycle.setAdapter(adapter_company);

            adapter_company.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!"0".equals(list_company.get(position).getAllow())) {
                        Bundle bundle = new Bundle();
                        MyApplication.tunnel_id = list_company.get(position).getTunnel_id();
                        bundle.putString(textContent.TUNNEL_NAME, list_company.get(position).getTunnel_name());
                        startActivity(ProjectActivity.class, bundle);
                    } else {
                        showToast(getString(R.string.no_permissiom));
                    }

                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tuunel_create:
                Bundle bundle = new Bundle();
                bundle.putBoolean(textContent.MODIFY_TUNNEL, false);

                // The cast holds because the field is an ArrayList. The list holds the role map
                // from the last personal response.
                bundle.putSerializable("list", (Serializable) roleMapBeanList);
                startActivity(CreateTunnelActivity.class, bundle);
                break;


        }
    }

    @Override
    public void initEvent(View v) {
        tuunel_create.setOnClickListener(this);
    }

    @Override
    protected void getSuccess(String s, int method) {
        if (MyApplication.LOGINTYPE.equals("PERSONAL")) {

            TunnelManagerBean tunnelManagerBean = JSON.parseObject(s, TunnelManagerBean.class);

            TunnelManagerBean.DataBean data = tunnelManagerBean.getData();


            // The message of every personal reply is toasted, whatever its code. The company
            // branch toasts nothing.
            showToast(tunnelManagerBean.getMsg());
            if (tunnelManagerBean.getCode() == 1) {
                // A null list keeps the previous rows, yet the adapter is still notified.
                if (data.getLists() != null) {
                    list_person.clear();
                    list_person.addAll(data.getLists());
                }
                adapter.notifyDataSetChanged();
                if (data.getRole_map() != null) {
                    roleMapBeanList.clear();
                    roleMapBeanList.addAll(data.getRole_map());
                }

                // Only a created value of "0" shows the create button; any other value hides it.
                if (data.getCreated().equals("0")) {
                    tuunel_create.setVisibility(View.VISIBLE);
                } else {
                    tuunel_create.setVisibility(View.GONE);
                }


            } else if (tunnelManagerBean.getCode() == 2) {
                kaifadialog();
            }

        } else {
            TunnelManagerCompanyBean tunnelManagerCompanyBean = JSON.parseObject(s, TunnelManagerCompanyBean.class);
            TunnelManagerCompanyBean.DataBean data = tunnelManagerCompanyBean.getData();
            if (tunnelManagerCompanyBean.getCode() == 1) {
                if (data.getLists() != null) {
                    list_company.clear();
                    list_company.addAll(data.getLists());
                }
                adapter_company.notifyDataSetChanged();
            } else if (tunnelManagerCompanyBean.getCode() == 2) {
                kaifadialog();
            }
        }

    }

    /**
     * Shows a dialog that neither back nor an outside touch can cancel. Its only exit is the
     * ceshi_iknow view, which dismisses it and finishes this activity.
     */
    private void kaifadialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The transparent background lets only the custom layout's own background show.
        // The layout is set on the window after show(), replacing the AlertDialog's content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(R.layout.dialog_ceshi);
        View know = dialog.getWindow().findViewById(R.id.ceshi_iknow);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }
}
