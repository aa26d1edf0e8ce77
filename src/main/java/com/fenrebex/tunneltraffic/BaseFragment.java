/*
 * An abstract fragment base that gives subclasses a fixed setup order, debounced clicks,
 * pull-to-refresh paging and one shared POST helper. onActivityCreated builds the loading dialog,
 * then calls initView, initData and setListener in that order. setRefresh sets up a refresh layout
 * and sends pull-down and load-more through initRefresh, which after a delay moves thisPage and
 * calls downRefreshMore or upLoadMore. postResponse checks connectivity, sends a request tagged
 * with the fragment and reports to the get* hooks. On failure the base hooks roll back a load-more
 * page and, when haveRefrsh is set, end the refresh animation.
 */
package com.fenrebex.tunneltraffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.android.tu.loadingdialog.LoadingDailog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.fenrebex.tunneltraffic.utils.LogUtil;
import com.fenrebex.tunneltraffic.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mContext;
    private View rootView = null;
    protected TwinklingRefreshLayout ptrLayout;
    protected int thisPage = 1;//页面刷新的页数
    protected int pages = 1;//总页数，刷新到此数就不能再刷新
    /**
     * Only when this is true does stopRefresh end the refresh or load-more animation.
     */
    protected boolean haveRefrsh;
    /**
     * True after a pull-down and false after a load-more; it picks which animation stopRefresh
     * ends and whether a failure rolls back thisPage.
     */
    private boolean isDownRefresh;
    protected abstract void initView();

    protected abstract void initData();

    public abstract void setListener();

    protected abstract int setLayoutResID();

    protected abstract void widgetClick(View view);

    @Override
    public void onClick(View v) {
        if (fastClick()) {//防止重复点击
            widgetClick(v);
        }
    }

    /**
     * Time of the last accepted click; rejected clicks leave it unchanged, so the 1500 ms window
     * counts from the last click that got through.
     */
    private long lastClick = 0;

    /**
     * Example: lastClick 10000, a click at 11200 gives a gap of 1200, which is within 1500, so it
     * returns false and widgetClick is skipped. A click at 11600 passes and sets lastClick to
     * 11600. The initial 0 lets the first click through.
     */
    private boolean fastClick() {
        if (System.currentTimeMillis() - lastClick <= 1500) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The dialog is built before initView, so subclass setup code can already call showDailog.
        showLoadingDailog();
        initView();
        initData();
        setListener();
    }

    /**
     * This configures the layout passed in, but initRefresh and stopRefresh use the ptrLayout
     * field, so a subclass must assign that field to the same layout.
     */
    protected void setRefresh(final TwinklingRefreshLayout ptrLayout) {
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        ptrLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(mContext);
        ptrLayout.setBottomView(loadingView);
        ptrLayout.setEnableLoadmore(true);
        // The delayed startRefresh fires onRefresh, so the first page loads through
        // initRefresh("down") and downRefreshMore.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.startRefresh();
            }
        }, 200);

        ptrLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initRefresh("down");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                initRefresh("up");
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws, rootView stays null and the fragment ends up with no view.
        try {
            rootView = inflater.inflate(setLayoutResID(), null);
            mContext = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("==baseFragment", e.toString());
        }
        return rootView;
    }

    public void showToast(String text) {
        ToastUtil.show(getActivity().getApplicationContext(), text);
    }

    /**
     * Changes the alpha of the whole activity window, not just this fragment's view.
     */
    public void backgroundAlpha(float bgAlpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; //0.0f 完全透明 ~ 1.0f 完全不透明
        window.setAttributes(lp);
    }

    private LoadingDailog dailog;

    /**
     * Only builds the dialog; showDailog shows it. Back can cancel it, a touch outside cannot.
     */
    public void showLoadingDailog() {
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(mContext)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false);
        dailog = loadBuilder.create();
    }

    protected void showDailog() {
        dailog.show();
    }

    /**
     * After 1000 ms, "up" either asks for the next page or, once finishAdd is set, just ends the
     * load-more animation. Any other direction resets to page 1 and clears finishAdd. Example:
     * pages 3, thisPage 2, a load-more makes it 3; the subclass calls judgeStopRefresh(3), so the
     * next load-more sends no request.
     */
    private void initRefresh(final String direction) {
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (direction.equals("up")) {
                    if (!finishAdd) {
                        thisPage++;
                        isDownRefresh = false;
                        upLoadMore();
                    } else {
                        ptrLayout.finishLoadmore();
                    }
                } else {
                    finishAdd = false;
                    thisPage = 1;
                    isDownRefresh = true;
                    downRefreshMore();
                }
            }
        }, 1000);
    }
    /**
     * Hooks for subclasses to load the page in thisPage; the base versions do nothing.
     */
    protected void downRefreshMore() {
    }

    protected void upLoadMore() {
    }

    private void stopRefresh() {
        if (haveRefrsh) {
            if (isDownRefresh) {
                ptrLayout.finishRefreshing();
            } else {
                ptrLayout.finishLoadmore();
            }
        }
    }

    /**
     * Returns true at the first network in CONNECTED state, using getAllNetworks on Lollipop and
     * later and getAllNetworkInfo before. Otherwise it shows the connection-failure toast itself
     * and returns false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivity.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivity.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.d("Network", "NETWORKNAME: " + anInfo.getTypeName());
                            return true;
                        }
                    }
                }
            }
        }
        showToast(getString(R.string.connect_failuer_toast));
        return false;
    }

    /**
     * Dismisses only a showing dialog, so it can be called after each request even when showDailog
     * was never called.
     */
    public void cancelLoadingDialog() {
        if (dailog.isShowing() && dailog != null) {
            dailog.dismiss();
        }
    }

    //网络请求的公共方法
    public void postResponse(String url, HttpParams httpParams, final int what) {
        // With no connection nothing is sent; connectionFailed rolls back a load-more page and
        // stops the animation.
        if (!isConnectingToInternet()) {
            cancelLoadingDialog();
            connectionFailed();
            return;
        }
        // Example: what 801 sends the stored login token, what 800 does not.
        if (what > 800) {//加token
            httpParams.put("token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN);
        }
        // Tagged with this fragment, so onDestroy cancels what is still pending.
        OkGo.post(url).tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    // The animation and dialog are ended before getSuccess, which gets the raw
                    // body and the same what so the subclass can tell requests apart.
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtil.e("==success", "请求数据==" + body);
                        stopRefresh();
                        cancelLoadingDialog();
                        getSuccess(body, what);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtil.e("==error" + e.toString());
                        cancelLoadingDialog();

                        showToast(getString(R.string.get_failed_please_check));
                        getFail();
                    }

                    @Override
                    public void onAfter(String body, Exception e) {
                        super.onAfter(body, e);
                        getAfter();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        getBefore();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        getupProgress(currentSize, totalSize, progress, networkSpeed);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The callbacks need getActivity() and getString, which a destroyed fragment no longer has.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Success hook; the base does nothing with the body.
     */
    protected void getSuccess(String body, int what) {
    }

    protected void getupProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    protected void getBefore() {
    }

    protected void getAfter() {
    }

    /**
     * Branches on a string code: 1001 to 1003 build parameters with appid and key, 1004 parses
     * jsonObject's data field as JSON, logging any failure; other codes do nothing.
     */
    private void getToken(final String code, final JSONObject jsonObject) {
        switch (code) {
            case "1001":
            case "1002":
            case "1003":
                HttpParams params = new HttpParams();
                params.put("appid", "YOUR_APP_ID");
                params.put("key", "YOUR_APP_KEY");
                break;
            case "1004":
                try {
                    JSONObject.parseObject(jsonObject.getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("token请求报错==" + e.toString());
                }
                break;
        }
    }

    //没有连网的情况
    protected void connectionFailed() {
        isThisPageChange();
        stopRefresh();
    }

    protected void getFail() {
        isThisPageChange();
        stopRefresh();
    }

    /**
     * Example: a load-more moved thisPage from 2 to 3; a failure puts it back to 2, so the next
     * load-more asks for page 3 again.
     */
    private void isThisPageChange() {
        if (!isDownRefresh) {//上拉加载失败时，页数回退
            thisPage--;
        }
    }

    /**
     * Set by judgeStopRefresh once the last page is loaded; cleared by each pull-down.
     */
    private boolean finishAdd;

    /**
     * Subclasses pass the page just loaded; only an exact match with pages sets finishAdd, so a
     * larger value does not.
     */
    protected void judgeStopRefresh(int thisPosition) {
        if (thisPosition == pages) {
            finishAdd = true;
        }
    }

    /**
     * Same as the two-argument form with no extras.
     */
    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * 携带数据的页面跳转
     *
     * @param clz
     * @param bundle
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
