/*
 * Shows one tunnel's home screen: a banner that turns by itself, a three-column grid of items,
 * report shortcuts and a group-chat button. initView builds the views and click handlers on empty
 * data, then doBusiness posts the tunnel id to the index endpoint with request code 1000.
 * getSuccess fills the group, role, chat-token and exist fields, refills the banner list in place
 * and connects to RongIM. Grid clicks and the report methods read role_name, and the chat button
 * reads exist and isLoginRoom, so until the response arrives the grid refuses access and the chat
 * button does nothing.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.TongZhiDanActivity;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.WPSBiaoActivity;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.XuanZheBanZuActivity;
import com.fenrebex.tunneltraffic.all_adapters.NetImageHolder;
import com.fenrebex.tunneltraffic.all_adapters.ProjectAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.BitMapBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.beans.WebViewBean;
import com.fenrebex.tunneltraffic.utils.LogUtil;
import com.fenrebex.tunneltraffic.utils.MipmapUtil;
import com.fenrebex.tunneltraffic.utils.SharePreferencesUtil;
import com.fenrebex.tunneltraffic.webviews.WebViewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 隧道
 *
 */
public class ProjectActivity extends BaseActivity {
    private ConvenientBanner viewBanner;
    private RecyclerView gridView;
    private int[] icon;
    private FrameLayout project_chat;
    /**
     * Role text from the index response, null until it arrives; compared with the manager string
     * and with item names to grant access.
     */
    private String role_name;
    /**
     * The same list instance is handed to the banner in initView, refilled by getSuccess and
     * forwarded to ProjectGroupActivity on grid clicks.
     */
    private ArrayList<BitMapBean> listBanner;
    private String rong_token;
    /**
     * Set to true only in the RongIM onSuccess callback; it stops repeat connects and enables the
     * chat button.
     */
    private boolean isLoginRoom;
    private String group_name = "";
    private String groupid = "";
    private List<PicAndFigures> imgList;
    private ProjectAdapter adapter;
    /**
     * Starts as "", so the chat button is not blocked until the server sends "0".
     */
    private String exist="";
    private String tunnel_name;

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        return R.layout.activity_project;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // The launching intent must carry extras: getExtras() returns null otherwise, and this
        // line throws before any view is set up.
        tunnel_name = getIntent().getExtras().getString(textContent.TUNNEL_NAME);
        viewBanner = view.findViewById(R.id.project_banner);
        gridView = view.findViewById(R.id.project_recycler_view);
        project_chat = findViewById(R.id.project_chat);

        viewBanner.setPointViewVisible(true);
        viewBanner.setManualPageable(true);
        // The banner advances every 3000 ms, and manual swiping stays enabled.
        viewBanner.startTurning(3000);

        ((TextView) findViewById(R.id.tv_name)).setText(tunnel_name);
        // The company label appears for every login type except "PERSONAL".
        if(!MyApplication.LOGINTYPE.equals("PERSONAL")){
            findViewById(R.id.tv_manager).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_manager)).setText(MyApplication.COMPANYNAME);
        }
        icon = new int[]{R.drawable.shape_circular_dark, R.drawable.shape_circular_bright};
        viewBanner.setPageIndicator(icon);
        listBanner = new ArrayList<>();

        // Pages are bound to the still-empty listBanner; getSuccess fills that same list later and
        // calls notifyDataSetChanged.
        viewBanner.setPages(
                new CBViewHolderCreator<NetImageHolder>() {
                    @Override
                    public NetImageHolder createHolder() {
                        return new NetImageHolder();
                    }
                }, listBanner);
        // The click position indexes listBanner, and that entry's url opens in WebViewActivity.
        viewBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                WebViewBean bean = new WebViewBean();
                bean.setUrl(listBanner.get(position).getUrl());
                bundle.putParcelable(textContent.WEB_VIEW_DATA, bean);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        // Three columns, with vertical scrolling turned off in the layout manager itself.
        gridView.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        gridView.setHasFixedSize(true);

        imgList = MipmapUtil.getMipmapData(mActivity, R.array.reboot_item);
        // The array must have at least one entry for get(0). Clearing and re-adding keeps the same
        // list instance that the adapter and click handler use, so nine items become one.
        if (MyApplication.status==1){   //只保留第一项
            PicAndFigures old = imgList.get(0);
            imgList.clear();
            imgList.add(old);
        }

        adapter = new ProjectAdapter(R.layout.item_list_project, imgList);
        gridView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Access is granted for the manager role, or when the clicked item's name equals
                // role_name; for example, role "X" opens only the item named "X". Before the
                // response arrives, role_name is null and every click shows the no-permission
                // toast.
                if(getString(R.string.xiangmufuzeren).equals(role_name) || imgList.get(i).getName().equals(role_name)){
                    Intent intent = new Intent(mActivity, ProjectGroupActivity.class);
                    Bundle bundle = new Bundle();
                    PicAndFigures picAndFigures = imgList.get(i);

                    bundle.putParcelableArrayList(textContent.LIST_BANNER,listBanner);
                    // The clicked list element itself receives the current group name and id, so
                    // ProjectGroupActivity can open the group chat from TITLE_DATA.
                    picAndFigures.setGroupName(group_name);
                    picAndFigures.setGroupId(groupid);
                    bundle.putParcelable(textContent.TITLE_DATA, picAndFigures);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    showToast(getString(R.string.zanwuquanxian));
                }
            }
        });
    }

    /**
     * Connects at most until one connect succeeds: isLoginRoom flips only in onSuccess, so after a
     * token or connect error the next successful index response tries again.
     */
    private void initRoom(String rong_token) {
        if (!isLoginRoom) {
            RongIM.connect(rong_token,new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    LogUtil.e("==token", "token有误");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    LogUtil.e("==successRoom", userid);
                    isLoginRoom = true;

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtil.e("==error", errorCode.toString());
                }
            });
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        gridView.setNestedScrollingEnabled(true);
        requestData();
    }

    /**
     * Request code 1000 is what getSuccess switches on.
     */
    private void requestData() {
        showDailog();
        HttpParams params = new HttpParams();
        params.put("tunnel_id", MyApplication.tunnel_id);
        postResponse(ApiContent.getApiContent().SD_INDEX(), params, 1000);
    }

    /**
     * A code other than 1 only shows the server's msg; if data is still present, case 1000 runs
     * anyway.
     */
    @Override
    protected void getSuccess(String result, int what) {
        JSONObject responseObj = JSONObject.parseObject(result);
        JSONObject responseData = responseObj.getJSONObject("data");
        if (1 != responseObj.getIntValue("code")) {
            showToast(responseObj.getString("msg"));
        }
        switch (what) {
            case 1000:
                if (responseData != null) {

                    group_name = responseData.getString("group_name");
                    role_name = responseData.getString("role_name");
                    groupid = responseData.getString("groupid");
                    rong_token = responseData.getString("rong_token");
                    // The same server token is stored in two global fields.
                    MyApplication.tunnel_token = responseData.getString("token");
                    MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = responseData.getString("token");
                    MyApplication.RONGCLOUD_TOKEN=rong_token;
                    //为0时加入群聊要提示
                    exist = responseData.getString("exist");

                    // clear plus addAll keeps the instance the banner and the click handler hold;
                    // the "banner" string is parsed as a JSON array of BitMapBean.
                    listBanner.clear();
                    listBanner.addAll(JSONArray.parseArray(responseData.getString("banner"), BitMapBean.class));
                    viewBanner.notifyDataSetChanged();
                    // Called on each successful response; initRoom itself skips the connect once
                    // logged in.
                    initRoom(rong_token);
                    SharePreferencesUtil.saveEvent(this);
                }
                break;
        }
    }

    /**
     * For the chat button, exist "0" shows the ask-the-manager toast and stops. If the connect has
     * not succeeded, the click does nothing.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.project_chat:
                if ("0".equals(exist)){
                    showToast(getString(R.string.pleaseManager));
                    return;
                }
                if (isLoginRoom) {
                    //融云群聊，目标 id 和标题
                    RongIM.getInstance().startGroupChat(this, groupid, group_name);
                }
                break;
        }
    }

    @Override
    public void initEvent(View ctl) {
        project_chat.setOnClickListener(this);
    }


    public void onBack(View view) {
        finish();
    }

    /**
     * Returns true only for the manager role; on any other role, including null, it also shows the
     * no-permission toast.
     */
    private boolean permission(){
        boolean isPer=false;
        if(getString(R.string.xiangmufuzeren).equals(role_name)){
            isPer=true;
        }else {
            isPer=false;
            showToast(getString(R.string.zanwuquanxian));
        }
        return isPer;
    }

    /**
     * Overload that sends the item under TITLE_DATA, beside BaseActivity's startActivity(Class,
     * Bundle) used elsewhere in this class.
     */
    private void startActivity(PicAndFigures picAndFigures,Class<?> obj){
        Intent intent = new Intent(mActivity, obj);
        Bundle bundle = new Bundle();
        bundle.putParcelable(textContent.TITLE_DATA, picAndFigures);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 隧道信息
     * @param view
     */
    public void projectManager(View view) {
        // Opens CreateTunnelActivity with MODIFY_TUNNEL set to true, for the manager role only.
        if(permission()){
            Bundle bundle = new Bundle();
            bundle.putBoolean(textContent.MODIFY_TUNNEL,true);
            startActivity(CreateTunnelActivity.class, bundle);
        }
    }

    /**
     * 财务报表
     * @param view
     */
    public void projectCaiWu(View view) {
        // Each report shortcut sets name from the "_1" string and anotherName from the base
        // string; the target screen reads it from TITLE_DATA.
        if(permission()) {
            PicAndFigures picAndFigures = new PicAndFigures();
            picAndFigures.setName(getString(R.string.caiwubaobiao_1));
            picAndFigures.setAnotherName(getString(R.string.caiwubaobiao));
            startActivity(picAndFigures, WPSBiaoActivity.class);
        }
    }

    /**
     * 生产报表
     * @param view
     */
    public void projectShengChan(View view) {
        if(permission()) {
            PicAndFigures picAndFigures = new PicAndFigures();
            picAndFigures.setName(getString(R.string.shenchanbaobiao_1));
            picAndFigures.setAnotherName(getString(R.string.shenchanbaobiao));
            startActivity(picAndFigures, WPSBiaoActivity.class);
        }
    }
    /**
     * 人员管理
     * @param view
     */
    public void projectRenYuanGuanLi(View view) {
        if(permission()) {
            PicAndFigures picAndFigures = new PicAndFigures();
            picAndFigures.setName(getString(R.string.renyuanguanli_1));
            picAndFigures.setAnotherName(getString(R.string.renyuanguanli));
            startActivity(picAndFigures, WPSBiaoActivity.class);
        }
    }
    /**
     * 班组记价单
     * @param view
     */
    public void projectBanZuJiJia(View view) {
        // Unlike the other shortcuts, this one routes to the crew-selection screen.
        if(permission()) {
            PicAndFigures picAndFigures = new PicAndFigures();
            picAndFigures.setName(getString(R.string.banzujijiadan_1));
            picAndFigures.setAnotherName(getString(R.string.banzujijiadan));
            startActivity(picAndFigures, XuanZheBanZuActivity.class);
        }
    }
    /**
     * 月材料计划表
     * @param view
     */
    public void projectYueCaiLiao(View view) {
        if(permission()) {
            PicAndFigures picAndFigures = new PicAndFigures();
            picAndFigures.setName(getString(R.string.yuecailiaojihuabiao_1));
            picAndFigures.setAnotherName(getString(R.string.yuecailiaojihuabiao));
            startActivity(picAndFigures, WPSBiaoActivity.class);
        }
    }
    /**
     * 通知单
     * @param view
     */
    public void projectTongZhi(View view) {
        // Routes to TongZhiDanActivity rather than the spreadsheet screen.
        if(permission()) {
            PicAndFigures picAndFigures = new PicAndFigures();
            picAndFigures.setName(getString(R.string.tongzhidan_1));
            picAndFigures.setAnotherName(getString(R.string.tongzhidan));
            startActivity(picAndFigures, TongZhiDanActivity.class);
        }
    }


}
