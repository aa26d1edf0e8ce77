/*
 * Gives every screen one startup order and shared helpers. onCreate takes the layout from
 * bindLayout, sets it, then calls initView, doBusiness and initEvent with the layout's root view.
 * Clicks pass through a 1500 ms throttle before reaching widgetClick. For paged lists,
 * addRefreshTopAndBottom sends pull gestures to initRefresh, which moves thisPage and calls
 * downRefreshMore or upLoadMore. The subclass then calls postResponse, whose callbacks end the
 * refresh animation and hand the result to getSuccess, getFail or getNotInternet. The failure
 * hooks roll back a failed load-more page, and judgeStopRefresh blocks further load-more once the
 * last page is reached.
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.fenrebex.tunneltraffic.utils.ActivityUtil;
import com.fenrebex.tunneltraffic.utils.LogUtil;
import com.fenrebex.tunneltraffic.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 所有页面的基类，BaseFragment 的孪生类：标题栏、加载框、网络请求、刷新分页。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Set to this in onCreate before any subclass hook runs.
     */
    protected Activity mActivity;
    /**
     * Read in onCreate after bindLayout and before the layout is set, so bindLayout may change it.
     */
    private boolean isSteepStatusBar = true;
    /**
     * One dialog is kept: showDailog() reuses it and showDailog(String) replaces it.
     */
    private LoadingDailog dailog;

    /**
     * Null until addRefreshTopAndBottom runs; stopRefresh checks for this.
     */
    protected TwinklingRefreshLayout ptrLayout;
    protected int thisPage = 1;//页面刷新的页数
    protected int pages = 1;//总页数，刷新到此数就不能再刷新
    /**
     * Must be set true by the subclass, or stopRefresh never ends the header or footer animation.
     */
    protected boolean haveRefrsh;
    /**
     * True after a pull-down and false after a load-more. It picks which animation stopRefresh
     * ends and whether a failure rolls back thisPage.
     */
    private boolean isDownRefresh;
    /**
     * Set by judgeStopRefresh once the last page is loaded and cleared by the next pull-down.
     * While true, load-more only closes the footer and makes no request.
     */
    private boolean finishAdd;

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);

    public abstract void initEvent(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Registered with ActivityUtil here and removed again in onDestroy.
        ActivityUtil.addActivity(this);
        int layoutId = bindLayout();
        if (isSteepStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(layoutId);
        // The first child of android.R.id.content is the top view of the layout just set, and the
        // same view is passed to initView and initEvent.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(root);
        // Views are found before doBusiness can use them, and listeners are attached only after it
        // has run.
        doBusiness(this);
        initEvent(root);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open loading dialog so it does not outlive this window.
        cancelLoadingDialog();
        // As in BaseFragment: no answer reaches a screen that is gone.
        OkGo.getInstance().cancelTag(this);
        ActivityUtil.removeActivity(this);
        super.onDestroy();
    }

    /**
     * true (the default) makes the status bar translucent. Call it before the layout is set, e.g.
     * in bindLayout.
     */
    public void setSteepStatusBar(boolean isSteepStatusBar) {
        this.isSteepStatusBar = isSteepStatusBar;
    }

    @Override
    public void onClick(View v) {
        // fastClick returns true when the click is accepted, so widgetClick runs only for clicks
        // outside the 1500 ms window.
        if (fastClick()) {//防止重复点击
            widgetClick(v);
        }
    }

    private long lastClick = 0;

    /**
     * Returns true when the click may go through. Clicks within 1500 ms of the last accepted one
     * are dropped, and only accepted clicks reset the timer.
     */
    private boolean fastClick() {
        // lastClick starts at 0, so the first click always passes. After a click accepted at
        // t=10000, a click at 11500 is dropped and one at 11501 is accepted.
        if (System.currentTimeMillis() - lastClick <= 1500) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 标题栏。leftIcon：0 默认返回箭头，-1 不显示，其它为图片资源；rightIcon：-1 或 0 不显示。
     */
    public void toolBar(int leftIcon, String title, int rightIcon) {
        ImageView left = findViewById(R.id.toolbar_left);
        TextView titleView = findViewById(R.id.toolbar_title);
        ImageView right = findViewById(R.id.toolbar_right);
        if (left != null) {
            if (leftIcon == -1) {
                left.setVisibility(View.GONE);
            } else {
                // 0 selects the AppCompat back arrow; any other value except -1 is used as a
                // drawable resource id.
                left.setImageResource(leftIcon == 0 ? R.drawable.abc_ic_ab_back_material : leftIcon);
                left.setVisibility(View.VISIBLE);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // LeftClick finishes the screen unless a subclass overrides it.
                        LeftClick();
                    }
                });
            }
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (right != null) {
            // 0 hides the right icon as well, unlike the left one where 0 means the default arrow.
            if (rightIcon == -1 || rightIcon == 0) {
                right.setVisibility(View.GONE);
            } else {
                right.setImageResource(rightIcon);
                right.setVisibility(View.VISIBLE);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RightClick(v);
                    }
                });
            }
        }
    }

    /**
     * 显示标题栏右侧文字，点击调用 RightClick
     */
    public void RightText(String text) {
        // Does nothing when the current layout has no right text view.
        TextView rightText = findViewById(R.id.toolbar_right_text);
        if (rightText == null) {
            return;
        }
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightClick(v);
            }
        });
    }

    protected void LeftClick() {
        finish();
    }

    public void RightClick(View v) {
    }

    public void showDailog() {
        // The dialog is reused, so after showDailog(String) this shows that earlier message rather
        // than the default text.
        if (dailog == null) {
            dailog = createDailog("加载中...");
        }
        dailog.show();
    }

    public void showDailog(String msg) {
        // The old dialog is dismissed first; otherwise it would stay on screen with no field left
        // pointing to it.
        cancelLoadingDialog();
        dailog = createDailog(msg);
        dailog.show();
    }

    /**
     * Back dismisses the dialog, a touch outside does not.
     */
    private LoadingDailog createDailog(String msg) {
        return new LoadingDailog.Builder(this)
                .setMessage(msg)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    }

    public void cancelLoadingDialog() {
        // May be called when no dialog was ever created or shown.
        if (dailog != null && dailog.isShowing()) {
            dailog.dismiss();
        }
    }

    public void showToast(String text) {
        // Uses the application context rather than the activity.
        ToastUtil.show(getApplicationContext(), text);
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * 携带数据的页面跳转
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 携带数据的页面跳转，并等待返回结果
     */
    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets header and footer like BaseFragment.setRefresh and starts the first refresh 200 ms
     * later. A listener set afterwards by the subclass replaces the paging listener set here.
     */
    protected void addRefreshTopAndBottom(final TwinklingRefreshLayout refreshLayout) {
        // Stored for initRefresh and stopRefresh, which use it later.
        ptrLayout = refreshLayout;
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow_down);
        // ARGB colour value with full alpha.
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setEnableLoadmore(true);
        // The automatic refresh fires onRefresh, then initRefresh("down") waits another 1000 ms,
        // so the first downRefreshMore runs about 1.2 s after setup. The listener below is already
        // set by the time this runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.startRefresh();
            }
        }, 200);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down always restarts paging from page 1.
                initRefresh("down");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                initRefresh("up");
            }
        });
    }

    /**
     * Runs 1000 ms after the gesture. "up" advances thisPage only until the last page is reached;
     * any other direction restarts from page 1.
     */
    private void initRefresh(final String direction) {
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any direction other than "up" is treated as a pull-down.
                if (direction.equals("up")) {
                    if (!finishAdd) {
                        // thisPage is raised before upLoadMore runs, so the subclass requests the
                        // new page. For example, 2 becomes 3, and a failure rolls it back to 2.
                        thisPage++;
                        isDownRefresh = false;
                        upLoadMore();
                    } else {
                        // The last page is already loaded, so only the footer animation is closed.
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

    protected void downRefreshMore() {
    }

    protected void upLoadMore() {
    }

    /**
     * Does nothing unless a subclass sets haveRefrsh.
     */
    protected void stopRefresh() {
        if (haveRefrsh && ptrLayout != null) {
            if (isDownRefresh) {
                ptrLayout.finishRefreshing();
            } else {
                ptrLayout.finishLoadmore();
            }
        }
    }

    /**
     * Only an exact match with pages stops further load-more until the next pull-down.
     */
    protected void judgeStopRefresh(int thisPosition) {
        // With pages = 5, judgeStopRefresh(5) sets the flag, while 4 or 6 leave it unchanged.
        if (thisPosition == pages) {
            finishAdd = true;
        }
    }

    private void isThisPageChange() {
        // Only a load-more is rolled back, so the next load-more asks for the same page again.
        if (!isDownRefresh) {//上拉加载失败时，页数回退
            thisPage--;
        }
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // On API 21 and above every network is checked, and the first one in the CONNECTED state
        // makes this return true.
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
        // Every false result also shows the connection-failure toast, so callers need not show
        // their own.
        showToast(getString(R.string.connect_failuer_toast));
        return false;
    }

    //网络请求的公共方法
    public void postResponse(String url, HttpParams httpParams, final int what) {
        // Offline requests are never sent; the dialog is closed and getNotInternet is called.
        if (!isConnectingToInternet()) {
            // getNotInternet runs the same rollback and stopRefresh as a failed request.
            cancelLoadingDialog();
            getNotInternet();
            return;
        }
        // Only codes above 800 carry the login token, e.g. 801 sends it and 800 does not.
        if (what > 800) {//加token
            // The token is put into the caller's HttpParams object itself, so httpParams must not
            // be null for these codes.
            httpParams.put("token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN);
        }
        // Tagged with this activity so that onDestroy can cancel everything still in flight.
        OkGo.post(url).tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtil.e("==success", "请求数据==" + body);
                        // The refresh animation ends before getSuccess, so getSuccess can still
                        // call judgeStopRefresh for the next gesture.
                        stopRefresh();
                        cancelLoadingDialog();
                        getSuccess(body, what);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtil.e("==error" + e);
                        cancelLoadingDialog();
                        showToast(getString(R.string.get_failed_please_check));
                        // The default getFail ends the refresh animation; an override that skips
                        // super leaves it running.
                        getFail();
                    }

                    @Override
                    public void onAfter(String body, Exception e) {
                        super.onAfter(body, e);
                        // The getAfter hook is called from OkGo's onAfter.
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
                        // what is passed through so that subclasses can tell concurrent uploads
                        // apart.
                        getupProgress(what, currentSize, totalSize, progress, networkSpeed);
                    }
                });
    }

    /**
     * what identifies the request, and the same code decides in postResponse whether the token is
     * sent.
     */
    protected void getSuccess(String body, int what) {
    }

    /**
     * The default rolls back the page of a failed load-more and ends the refresh animation.
     */
    protected void getFail() {
        isThisPageChange();
        stopRefresh();
    }

    //没有连网的情况
    protected void getNotInternet() {
        isThisPageChange();
        stopRefresh();
    }

    protected void getBefore() {
    }

    protected void getAfter() {
    }

    protected void getupProgress(int what, long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
