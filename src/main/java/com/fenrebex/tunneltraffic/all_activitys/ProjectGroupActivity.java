/*
 * Second-level screen for one grid item chosen in ProjectActivity. It reads the clicked
 * PicAndFigures and the banner list from the intent extras, titles itself with the item's name,
 * shows the banner again and fills two three-column grids from MipmapUtil, keyed by the item's
 * anotherName. initView only sets up views; doBusiness binds the banner data and builds both
 * adapters, so the lists exist only after it runs. A click in either grid goes to onListener,
 * which matches the clicked anotherName against string resources to pick the next screen, open the
 * group chat or show an in-development toast.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.RiQiXuanZeActivity;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.TongZhiDanActivity;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.TuPianZiLiaoActivity;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.WPSBiaoActivity;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.XuanZheBanZuActivity;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.XuanZheBiaoActivity;
import com.fenrebex.tunneltraffic.all_adapters.NetImageHolder;
import com.fenrebex.tunneltraffic.all_adapters.ProjectAdapter;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.BitMapBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.beans.WebViewBean;
import com.fenrebex.tunneltraffic.utils.MipmapUtil;
import com.fenrebex.tunneltraffic.webviews.WebViewActivity;

import io.rong.imkit.RongIM;

import java.util.List;

public class ProjectGroupActivity extends BaseActivity {

    /**
     * The parent item from TITLE_DATA; ProjectActivity sets its group id and name, which the chat
     * branch of onListener uses.
     */
    private PicAndFigures mainBitmapData;
    private ConvenientBanner viewBanner;
    private int[] icon;
    /**
     * Received through the extras and shared by setPages and the banner click handler.
     */
    private List<BitMapBean> listBanner;
    private RecyclerView gridView1, gridView2;
    private List<PicAndFigures> imgList1;
    private List<PicAndFigures> imgList2;
    private ProjectAdapter adapter1;
    private ProjectAdapter adapter2;

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        return R.layout.activity_project_group;
    }

    @Override
    public void initView(View view) {
        // Both extras must be present: a missing TITLE_DATA leaves mainBitmapData null, and the
        // next setText call fails.
        mainBitmapData = getIntent().getExtras().getParcelable(textContent.TITLE_DATA);
        listBanner = getIntent().getExtras().getParcelableArrayList(textContent.LIST_BANNER);

        ((TextView) findViewById(R.id.tv_title)).setText(mainBitmapData.getName());
        viewBanner = view.findViewById(R.id.project_banner);

        viewBanner.setPointViewVisible(true);
        viewBanner.setManualPageable(true);
        viewBanner.startTurning(3000);

        icon = new int[]{R.drawable.shape_circular_dark, R.drawable.shape_circular_bright};
        viewBanner.setPageIndicator(icon);

        // Same behaviour as the parent screen: the click position indexes listBanner and opens
        // that url in WebViewActivity.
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
        gridView1 = view.findViewById(R.id.project_group_recycler_1);
        gridView2 = view.findViewById(R.id.project_group_recycler_2);
        // Both grids use the same setup: three columns, with vertical scrolling turned off in the
        // layout manager.
        gridView1.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        gridView1.setHasFixedSize(true);
        gridView2.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        gridView2.setHasFixedSize(true);
    }

    /**
     * Branches are tested top to bottom and the first match wins, so an anotherName equal to the
     * tongzhidan text opens TongZhiDanActivity. A name matching none of the listed resources ends
     * in the in-development toast. Matching compares resource text, so a string edited in
     * resources moves its items to whichever branch the new text matches.
     */
    private void onListener(PicAndFigures picAndFigures) {
        final String anotherName = picAndFigures.getAnotherName();
        // Logs the routed name at error level under TAG.
        Log.e(TAG,anotherName);
        if (getName(R.string.paibanbiao).equals(anotherName)||
                getName(R.string.hetongwaijijiaobiao).equals(anotherName)||
                getName(R.string.yuejiliangdan).equals(anotherName)) {
            //选择表
            startActivity(picAndFigures, XuanZheBiaoActivity.class);
        } else if (getName(R.string.xiangmuhetong).equals(anotherName)||
                getName(R.string.sigongriji).equals(anotherName)||
                getName(R.string.celiangjilu).equals(anotherName)||
                getName(R.string.baoxiaopingzhengluru).equals(anotherName)||
                getName(R.string.meiribaoxiao).equals(anotherName)||
                getName(R.string.meizhouhuiyi).equals(anotherName)||
                getName(R.string.xiangmuwenjian).equals(anotherName)) {
            //选择日期
            startActivity(picAndFigures, RiQiXuanZeActivity.class);
        } else if (getName(R.string.sigongyingxiangziliao).equals(anotherName)) {
            startActivity(picAndFigures, TuPianZiLiaoActivity.class);
        } else if (getName(R.string.tongzhidan).equals(anotherName)) {
            startActivity(picAndFigures, TongZhiDanActivity.class);
        } else if (getName(R.string.jigongbiao).equals(anotherName)||
                getName(R.string.renyuanguanli).equals(anotherName)||
                getName(R.string.rukudan).equals(anotherName)||
                getName(R.string.anquanbujubaobiao).equals(anotherName)||
                getName(R.string.hunlitubaobiao).equals(anotherName)||
                getName(R.string.shenchanbaobiao).equals(anotherName)||
                getName(R.string.kaileicailiaotongjibiao).equals(anotherName)||
                getName(R.string.feiyongbaoxiaomingxi).equals(anotherName)||
                getName(R.string.gongzhibiao).equals(anotherName)||
                getName(R.string.zengzhisuiguanlibiao).equals(anotherName)||
                getName(R.string.waiqiankuanbiao).equals(anotherName)||
                getName(R.string.xiangmubuxianjingbiao).equals(anotherName)||
                getName(R.string.caiwubaobiao).equals(anotherName)||
                getName(R.string.qimoxianjingkuan).equals(anotherName)||
                getName(R.string.caigoutaizhang).equals(anotherName)||
                getName(R.string.chaiyoubaobiao).equals(anotherName)||
                getName(R.string.dianfeibaobiao).equals(anotherName)||
                getName(R.string.gangcaibaobiao).equals(anotherName)||
                getName(R.string.fangshuicailiaobaobiao).equals(anotherName)||
                getName(R.string.suningjibaobiao).equals(anotherName)||
                getName(R.string.huogongpingbaobiao).equals(anotherName)||
                getName(R.string.ersanxiangcailiaobaobiao).equals(anotherName)||
                getName(R.string.zhouzhuancailiaobaobiao).equals(anotherName)||
                getName(R.string.cailiaotongjibiao).equals(anotherName)||
                getName(R.string.yuecailiaojihuabiao).equals(anotherName)||
                getName(R.string.tongxunlu).equals(anotherName)||
                getName(R.string.yuecailiaotongjibiao).equals(anotherName)) {
            //报表
            startActivity(picAndFigures, WPSBiaoActivity.class);
        } else if (getName(R.string.jiagongcailiaoqingdan).equals(anotherName)||
                getName(R.string.biangengtaizhang).equals(anotherName)) {
            //选择表
            startActivity(picAndFigures, XuanZheBiaoActivity.class);
        } else if (getName(R.string.banzujijiadan).equals(anotherName)||
                getName(R.string.chukudan).equals(anotherName)||
                getName(R.string.banzuhetong).equals(anotherName)||
                getName(R.string.jishujiaodi).equals(anotherName)) {
            //选择班组
            startActivity(picAndFigures, XuanZheBanZuActivity.class);
        } else if (getName(R.string.liaotianqun).equals(anotherName)) {
            // The chat uses the parent item's group id and name, not the clicked item's.
            RongIM.getInstance().startGroupChat(this, mainBitmapData.getGroupId(), mainBitmapData.getGroupName());
        } else showToast(getName(R.string.kaifazhong));
    }

    /**
     * 获取字符串
     * @param resIds
     * @return
     */
    private String getName(int resIds) {
        // Resolves a string resource id to text in the current locale.
        return getResources().getString(resIds);
    }

    /**
     * Sends the clicked item under TITLE_DATA, the same key this screen reads in initView.
     */
    private void startActivity(PicAndFigures picAndFigures, Class<?> obj) {
        Intent intent = new Intent(mActivity, obj);
        Bundle bundle = new Bundle();
        bundle.putParcelable(textContent.TITLE_DATA, picAndFigures);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void doBusiness(Context mContext) {
        gridView1.setNestedScrollingEnabled(true);
        gridView2.setNestedScrollingEnabled(true);
        // Banner pages are bound here rather than in initView, using the list received through the
        // extras.
        viewBanner.setPages(
                new CBViewHolderCreator<NetImageHolder>() {
                    @Override
                    public NetImageHolder createHolder() {
                        return new NetImageHolder();
                    }
                }, listBanner);

        // The top grid comes from getMipmapData and the bottom from getMipmapDataBottom, both
        // keyed by the parent's anotherName.
        imgList1 = MipmapUtil.getMipmapData(mActivity, mainBitmapData.getAnotherName());
        adapter1 = new ProjectAdapter(R.layout.item_list_project, imgList1);
        imgList2 = MipmapUtil.getMipmapDataBottom(mActivity, mainBitmapData.getAnotherName());
        adapter2 = new ProjectAdapter(R.layout.item_list_project, imgList2);
        gridView1.setAdapter(adapter1);
        gridView2.setAdapter(adapter2);

        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The index comes from the adapter that holds imgList1, so it is read from that
                // list; the bottom grid does the same with imgList2.
                onListener(imgList1.get(i));
            }
        });
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                onListener(imgList2.get(i));
            }
        });
    }

    /**
     * No view here registers this activity as a click listener, so this stays empty.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View ctl) {

    }


    public void onBack(View view) {
        this.finish();
    }
}
