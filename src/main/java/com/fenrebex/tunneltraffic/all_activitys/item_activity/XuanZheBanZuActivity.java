/*
 * Lets the user pick one of six work teams for a table category and passes that choice on.
 * initView reads the category bean and sets this activity as the click listener of the six team
 * labels. onClick maps the clicked label to a team name and opens the next screen with the bean
 * and the name. Team-day sheets and stock-out sheets go to the web table viewer, and every other
 * category goes to the picture-data screen.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

/**
 * 栏目 - 表格 - 选择班组
 */

public class XuanZheBanZuActivity extends BaseActivity {


    /**
     * Category chosen on the previous screen; it is passed on unchanged.
     */
    private PicAndFigures figures;


    private TextView tvKaiWa;
    private TextView tvLiJia;
    private TextView tvPengJiang;
    private TextView tvErCun;
    private TextView tvChuZha;
    private TextView tvLingShi;

    @Override
    public int bindLayout() {
        return R.layout.activity_xuanzhebanzu;
    }

    @Override
    public void initView(View view) {
        figures = (PicAndFigures) getIntent().getExtras().get(textContent.TITLE_DATA);
        toolBar(0, mActivity.getResources().getString(R.string.xuanzebanzu), -1);
        tvKaiWa = findViewById(R.id.tv_group1);
        tvLiJia = findViewById(R.id.tv_group2);
        tvPengJiang = findViewById(R.id.tv_group3);
        tvErCun = findViewById(R.id.tv_group4);
        tvChuZha = findViewById(R.id.tv_group5);
        tvLingShi = findViewById(R.id.tv_group6);

        tvKaiWa.setOnClickListener(this);
        tvLiJia.setOnClickListener(this);
        tvPengJiang.setOnClickListener(this);
        tvErCun.setOnClickListener(this);
        tvChuZha.setOnClickListener(this);
        tvLingShi.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void initEvent(View view) {

    }

    @Override
    public void onClick(View view) {
        // Stays null for any view id outside the six team labels, and null is then sent on as the
        // team name.
        String group = null;
        switch (view.getId()) {
            case R.id.tv_group1:
                group = getResources().getString(R.string.kaiwabanzu1);
                break;
            case R.id.tv_group2:
                group = getResources().getString(R.string.lijiabanzu1);
                break;
            case R.id.tv_group3:
                group = getResources().getString(R.string.penjiangbanzu1);
                break;
            case R.id.tv_group4:
                group = getResources().getString(R.string.ercunbanzu1);
                break;
            case R.id.tv_group5:
                group = getResources().getString(R.string.chuzhabanzu1);
                break;
            case R.id.tv_group6:
                group = getResources().getString(R.string.linshibanzu1);
                break;
        }
        // Categories are matched by their alternate name against string resources, the same key
        // the table viewer uses to choose its request type.
        String anotherName = figures.getAnotherName();
        if (getName(R.string.banzujijiadan).equals(anotherName) ||
                getName(R.string.chukudan).equals(anotherName)) {//带班组的Excle表
            startActivity(figures, group, WPSBiaoActivity.class);
        } else {//无班组的Excle表
            startActivity(figures, group, TuPianZiLiaoActivity.class);
        }
    }

    /**
     * 跳转
     *
     * @param figures
     * @param group
     */
    private void startActivity(PicAndFigures figures, String group, Class<?> cls) {
        // The receiver reads the team under TEAM_NAME and the bean under TITLE_DATA;
        // WPSBiaoActivity sends the team only when it is non-empty.
        Intent intent = new Intent(mActivity, cls);
        Bundle bundle = new Bundle();
        bundle.putString(textContent.TEAM_NAME, group);
        bundle.putParcelable(textContent.TITLE_DATA, figures);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private String getName(int id) {
        return getResources().getString(id);
    }
}
