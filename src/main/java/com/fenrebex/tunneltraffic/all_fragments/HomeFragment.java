/*
 * Builds the home screen of the app. It starts a single AMap location fix, shows the city it gets
 * (or a fixed fallback city if positioning fails), and then posts the home request under request
 * code 1000. When that response returns, getSuccess parses it into HomeBean and fills the banner,
 * the ad list, the headline flipper and the API base URLs. It also enables the tunnel manager
 * button. A RecyclerView header holds the banner, the flipper and a ViewPager of 20 local category
 * icons, split into pages of 10. A scroll listener fades the top bar from transparent to solid as
 * the list scrolls past the banner's height.
 */
package com.fenrebex.tunneltraffic.all_fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseFragment;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.LocationActivity;
import com.fenrebex.tunneltraffic.all_activitys.TunnelManagerActivity;
import com.fenrebex.tunneltraffic.all_adapters.HomeListAdapter;
import com.fenrebex.tunneltraffic.all_adapters.HomeViewPagerAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.HomeBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.beans.WebViewBean;
import com.fenrebex.tunneltraffic.utils.LogUtil;
import com.fenrebex.tunneltraffic.utils.SharePreferencesUtil;
import com.fenrebex.tunneltraffic.views.MyViewPager;
import com.fenrebex.tunneltraffic.views.NetImageHolder;
import com.fenrebex.tunneltraffic.webviews.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private RelativeLayout home_bar;
    private ImageView home_call;
    private TextView home_location;
    private RecyclerView home_recycle;
    private LinearLayoutManager manager;
    private HomeListAdapter adapter;
    /**
     * This is the same list instance handed to HomeListAdapter in initView, so getSuccess changes
     * it in place with clear and addAll; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<HomeBean.DataBean.AdsBean> listHome = new ArrayList<>();
    /**
     * Filled by initRecycleHeadView with one entry per category; every call appends another 20
     * entries.
     */
    private List<PicAndFigures> num = new ArrayList<>();
    private MyViewPager myViewPager;
    /**
     * The page count for the category pager, computed in initRecycleHeadView as num.size() divided
     * by 10, rounded up.
     */
    private int viewPage;
    private ConvenientBanner home_banner;
    /**
     * Full banner image URLs built in getSuccess in the same order as the banner beans, so that a
     * banner position indexes both this array and the bean list.
     */
    private String[] images;
    /**
     * Indexed in parallel with icons by initRecycleHeadView, which reads exactly 20 entries, so
     * both arrays must keep the same length and order.
     */
    private String[] names={"项目数据","公路设备","隧道设备","地铁设备","设备租赁","二手买卖","五金配件","人才市场","大宗材料","隧道整治","采购招标",
    "项目融资","文明设施","总包分包","设计监理","专家论谈","法律保险","休闲娱乐","设备配件","外加剂"};
    private int[] icons={R.mipmap.shuju,R.mipmap.gonglushebei,R.mipmap.suidaoshebei,R.mipmap.ditie,R.mipmap.shebeizul,R.mipmap.ershou,R.mipmap.wujin,R.mipmap.rencai,R.mipmap.dazong,R.mipmap.zhengzhi,R.mipmap.zhaobiao,R.mipmap.rongzi,R.mipmap.wenming,R.mipmap.baotou,R.mipmap.sheji,R.mipmap.zhuanjia,R.mipmap.falv,R.mipmap.yule,R.mipmap.shebeipeijian,R.mipmap.waijiaji};
    //banner圆点
    private int[] dots = {R.drawable.circle_grayblack, R.drawable.circle_white};
    //轮番图的集合
    private List<String> picList = new ArrayList<>();

    private ImageView tunnel_manager;
    //主页跑马灯
    private ViewFlipper viewFlipper;
    private LinearLayout layout;

    /**
     * The running vertical scroll offset of home_recycle, built up from the dy deltas that
     * onScrolled reports.
     */
    private int mDistanceY = 0;
    /**
     * The two page-indicator dots under the category pager; MyChangeListener recolors them.
     */
    private View show1, show2;


    //定位
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    /**
     * The city label text with the character 市 removed; it is set both by the location callback
     * and by a city picked in LocationActivity.
     */
    private String newCity = "";

    /**
     * A non-null result destroys the client at once, since only one fix is wanted. Both the
     * success branch and the error branch then set the label and call HomeInternet, so the home
     * data loads even when positioning fails.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    LogUtil.e("==aMapLocation", aMapLocation.getCity());
                    mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
                    // For example, "成都市" becomes "成都"; replace removes every occurrence of the
                    // character, not just a trailing one.
                    if (aMapLocation.getCity().contains("市")) {
                        newCity = aMapLocation.getCity().replace("市", "");
                    } else {
                        newCity = aMapLocation.getCity();
                    }
                    home_location.setText(newCity);
                    HomeInternet();
                } else {
                    //显示失败信息
                    LogUtil.e("==error", "ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    mLocationClient.onDestroy();
                    home_location.setText("成都");
                    HomeInternet();
                }
            }
        }
    };

    @Override
    protected int setLayoutResID() {
        return R.layout.homefragment;
    }

    @Override
    protected void initView() {
        // These views are looked up through the activity, so the fragment's layout must already be
        // attached when initView runs.
        home_bar = getActivity().findViewById(R.id.home_bar);
        home_call = getActivity().findViewById(R.id.home_call);
        home_location = getActivity().findViewById(R.id.home_location);
        home_recycle = getActivity().findViewById(R.id.home_recycle);
        manager = new LinearLayoutManager(getActivity());
        adapter = new HomeListAdapter(R.layout.recycle_homelist, listHome);
        // The header is inflated with no parent and attached as the adapter's header, so the
        // banner, pager, flipper, dots and tunnel button are found through headView and not
        // through the activity.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.homelist_head, null);
        myViewPager = headView.findViewById(R.id.homelist_viewpager);
        home_banner = headView.findViewById(R.id.home_banner);
        viewFlipper = headView.findViewById(R.id.viewFlipper);
        show1 = headView.findViewById(R.id.show1);
        show2 = headView.findViewById(R.id.show2);
        tunnel_manager = headView.findViewById(R.id.tunnel_manager);
        adapter.setHeaderView(headView);
        // Starts positioning; the location callback is what triggers the first home request.
        Location();
    }

    private void Location() {

        initLocation();
        initLocate();

    }

    /**
     * ==========================================================高德地图定位
     */
    /**
     * 进行一些基本配置
     */
    private void initLocation() {
        //依次设置定位模式，Hight_Accuracy为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        //获取一次定位结果,默认false, true : 单次定位 。 false : 定位一次，之后会以间隔2000毫秒定位。
        mLocationOption.setOnceLocation(true);  //设置是否只定位一次,默认为false
    }

    /**
     * 开始定位
     */
    private void initLocate() {
        showDailog();
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // The result arrives asynchronously in mLocationListener, which sets the label and fires
        // HomeInternet.
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void onStop() {
        super.onStop();
        mLocationClient.stopLocation();
    }

    //销毁
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocationClient.onDestroy();
    }


    //请求首页数据
    private void HomeInternet() {
        HttpParams httpParams = new HttpParams();
        // An empty parameter set; request code 1000 routes the response to the case 1000 branch of
        // getSuccess.
        postResponse("http://app.example/api.php/Index/index", httpParams, 1000);
    }

    @Override
    protected void initData() {
        //设置recycleview的headview的viewpager和viewpager的适配器
        initRecycleHeadView();
        initToolColorChange();
        // Registers the tunnel manager click but leaves the button disabled until home data has
        // arrived.
        initTunnel();
        //设置recycleview和适配器
        initRecycle();
    }

    private void initTunnel() {
        // getSuccess enables this again only after a response whose code is 1, so the button stays
        // inert if the request fails.
        tunnel_manager.setEnabled(false);
        tunnel_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TunnelManagerActivity.class);
            }
        });
    }

    private void initToolColorChange() {
        home_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is a delta per scroll event, so the sum tracks how far the list has moved
                // from its top.
                mDistanceY += dy;
                // The banner's height is the distance over which the bar fades in.
                int tBHeight = home_banner.getHeight();
                if (mDistanceY <= 0) {
                    home_bar.setBackgroundResource(R.color.zhezhao);
                } else if (mDistanceY > 0 && mDistanceY <= tBHeight) {
                    // Example: with a 400 px banner and 100 px scrolled, scale is 0.25, alpha is
                    // 63.75 and the cast gives argb(63, 0, 156, 255).
                    float scale = (float) mDistanceY / tBHeight;
                    float alpha = (255 * scale);

                    home_bar.setBackgroundColor(Color.argb((int) alpha, 0, 156, 255));
                } else {
                    // Once scrolled past the banner, the bar uses the opaque color resource
                    // instead of a computed alpha.
                    home_bar.setBackgroundResource(R.color.shallow_blue1);
                }
            }
        });

    }

    //设置主页跑马灯
    private void initViewFlipper(List<HomeBean.DataBean.HeadlineBean> headline) {
        // Each headline becomes a rollview wrapped in its own new LinearLayout and appended to the
        // flipper; views already in the flipper stay, and flipping starts only after all are
        // added.
        for (int i = 0; i < headline.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.rollview, null);
            TextView rollView_title = view.findViewById(R.id.rollView_title);
            ImageView rollView_pic = view.findViewById(R.id.rollView_pic);
            layout = new LinearLayout(getActivity());
            rollView_title.setText(headline.get(i).getTitle());
            // The image URL is the PIC_CONTENTS base followed by the headline's pic path.
            Glide.with(getActivity()).load(ApiContent.getApiContent().PIC_CONTENTS + headline.get(i).getPic()).asBitmap().into(rollView_pic);
            layout.addView(view);
            viewFlipper.addView(layout);
        }
        viewFlipper.startFlipping();
    }


    /**
     * Pictures come from the images array, and banner is used only to look up the click URL, so
     * images must be rebuilt from the same list just before this is called.
     */
    private void initBanner(final List<HomeBean.DataBean.BannerBean> banner) {

        //设置是否可以手动滑动
        home_banner.setManualPageable(true);
        //设置是否有底部的点，并提供一个导航点指示器的相关设置，例如设置点居中、设置点的组成集合。不传，则点默认在右下角
        home_banner.setPointViewVisible(true);
        home_banner.setPageIndicator(dots);
        //设置自动滑动
        home_banner.startTurning(3000);
        // Arrays.asList gives a fixed-size list backed by the images array.
        picList = Arrays.asList(images);
        home_banner.setPages(new CBViewHolderCreator<NetImageHolder>() {
            @Override
            public NetImageHolder createHolder() {
                return new NetImageHolder();
            }
        }, picList);

        home_banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens WebViewActivity with the clicked banner's URL, wrapped in a parcelable
                // WebViewBean under the key WEB_VIEW_DATA.
                Bundle bundle = new Bundle();
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl(banner.get(position).getUrl());
                bundle.putParcelable(textContent.WEB_VIEW_DATA, webViewBean);
                startActivity(WebViewActivity.class, bundle);
            }
        });
    }

    /**
     * 加载recycleview里的headview
     */
    private void initRecycleHeadView() {
        // The bound of 20 matches the length of names and icons.
        for (int i = 0; i < 20; i++) {
            PicAndFigures picAndFigures=new PicAndFigures();
            picAndFigures.setName(names[i]);
            picAndFigures.setPic(icons[i]);
            num.add(picAndFigures);
        }


        // Example: 20 items give 20 / 10 = 2 pages with no remainder, while 25 items would give 2
        // + 1 = 3 pages.
        int pageSize = 10;
        viewPage = (num.size() / pageSize);
        if (num.size() % pageSize != 0) {
            viewPage += 1;
        }

        List<List<PicAndFigures>> homeViewPagerLists = new ArrayList<>();
        //按每页数量分组
        for (int i = 0; i < viewPage; i++) {

            List<PicAndFigures> list = new ArrayList<>();

            // This clamps the last page's end to the list size: with 25 items, page i = 2 gets a
            // value of min(30, 25) = 25, so j runs from 20 to 24.
            int value = (i + 1) * pageSize > num.size() ? num.size() : (i + 1) * pageSize;
            //初始化viewpager所显示的内容
            for (int j = i * pageSize; j < value; j++) {
                list.add(num.get(j));
            }
            homeViewPagerLists.add(list);
        }

        // Each inner list becomes one page, which MyViewPagerAdapter renders as a grid.
        myViewPager.setAdapter(new MyViewPagerAdapter(getActivity(), homeViewPagerLists));
        //监听滚动事件
        myViewPager.addOnPageChangeListener(new MyChangeListener());
        //滚到初始位置
        myViewPager.setCurrentItem(0);
    }

    /**
     * 初始化recycleview以及adapter
     */
    private void initRecycle() {
        //给recyclerview.setadapter

        home_recycle.setLayoutManager(manager);
        // The header view set in initView is shown above the ads held in listHome.
        home_recycle.setAdapter(adapter);
        //设置固定大小
        home_recycle.setHasFixedSize(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Bundle bundle = new Bundle();
                WebViewBean webViewBean = new WebViewBean();
                // The click position is used directly as an index into listHome, and its URL is
                // opened in WebViewActivity in the same way as a banner click.
                webViewBean.setUrl(listHome.get(position).getUrl());
                bundle.putParcelable(textContent.WEB_VIEW_DATA, webViewBean);
                startActivity(WebViewActivity.class, bundle);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        // Reached through the click listeners that setListener registers with this fragment.
        switch (v.getId()) {
            case R.id.home_call:
                //弹出拨打客服电话dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                // The window's content is set only after show(), because AlertDialog installs its
                // own content on creation and would replace a layout set earlier.
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setContentView(R.layout.dialog_callhome);
                TextView callhome_phone = dialog.getWindow().findViewById(R.id.callhome_phone);
                dialog.getWindow().findViewById(R.id.call_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.call_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number from the dialog text
                        // already filled in; it does not place the call itself.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callhome_phone.getText().toString())));
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.home_location:
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                // Request code 999 is matched in onActivityResult to read the picked city.
                startActivityForResult(intent, 999);
                break;
        }
    }

    @Override
    public void setListener() {
        home_call.setOnClickListener(this);
        home_location.setOnClickListener(this);
    }

    @Override
    protected void getSuccess(String data, int what) {
        super.getSuccess(data, what);
        // The whole body is parsed before the switch on what, so every request code shares the
        // same HomeBean parsing.
        HomeBean homeBean = JSON.parseObject(data, HomeBean.class);
        HomeBean.DataBean homeData = homeBean.getData();
        switch (what) {
            case 1000:
                // Only a code of 1 updates the screen; any other code leaves the banner, the list
                // and the disabled tunnel button as they were.
                if (homeBean.getCode() == 1) {
                    // The banner is built only when the list is non-empty, so images stays unset
                    // otherwise.
                    if (homeData.getBanner() != null && homeData.getBanner().size() > 0) {
                        images = new String[homeData.getBanner().size()];
                        for (int i = 0; i < homeData.getBanner().size(); i++) {
                            images[i] = ApiContent.getApiContent().PIC_CONTENTS + homeData.getBanner().get(i).getPic();
                        }
                        //设置banner首页轮番图
                        initBanner(homeData.getBanner());
                    }
                    //设置recycleview middle
                    if (homeData.getAds() != null) {
                        // The list is emptied before adding, so a repeat response replaces the ads
                        // rather than duplicating them.
                        listHome.clear();
                        listHome.addAll(homeData.getAds());
                        adapter.notifyDataSetChanged();
                    }
                    //设置viewflipper
                    if (homeData.getHeadline() != null) {
                        initViewFlipper(homeData.getHeadline());
                    }
                    tunnel_manager.setEnabled(true);
                    //设置api和图片和word_api
                    String url = homeData.getApi().replace("\\", "/");
                    String img_url = homeData.getDomain().replace("\\", "/");
                    SharePreferencesUtil.saveData(mContext, url, img_url);
                    ApiContent.getApiContent().setIP(url);
                    ApiContent.getApiContent().setIP_WORD(img_url);
                    LogUtil.e("==url", url + "img_url=" + img_url);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker with request code 999 is handled.
        if ((requestCode == 999) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                String rec = data.getStringExtra("picked_city");
                if (rec.contains("市")) {
                    newCity = rec.replace("市", "");
                } else newCity = rec;
                // Only the label changes; picking a city sends no new home request.
                home_location.setText(newCity);
            }
        }
    }


    /**
     * viewpage的变化监听
     */
    private class MyChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page's dot is drawn blue and the other dot gray.
            show1.setBackground(position == 0 ? ContextCompat.getDrawable(getActivity(), R.drawable.circle_shallowblue1) : ContextCompat.getDrawable(getActivity(), R.drawable.circle_grayblack));
            show2.setBackground(position == 1 ? ContextCompat.getDrawable(getActivity(), R.drawable.circle_shallowblue1) : ContextCompat.getDrawable(getActivity(), R.drawable.circle_grayblack));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * viewpager的内部viewpaer适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        Context mContext;
        List<List<PicAndFigures>> listList;
        /**
         * Counts how many more getItemPosition calls should report POSITION_NONE after a data
         * change.
         */
        private int mChildCount = 0;

        public MyViewPagerAdapter(Context mContext, List<List<PicAndFigures>> listlist) {
            this.mContext = mContext;
            this.listList = listlist;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recording the page count here makes the next getItemPosition calls return
            // POSITION_NONE for every live page, so ViewPager destroys and rebuilds them instead
            // of keeping stale views.
            this.mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Once the count reaches zero, the call falls back to the default result, which keeps
            // the page.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return listList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view that instantiateItem returned, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View viewPageView = View.inflate(container.getContext(), R.layout.viewpage_home, null);
            RecyclerView page_recycle = viewPageView.findViewById(R.id.page_recycle);

            // Five columns with 10 items per page gives two rows per page.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);

            //设置适配器
            HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(R.layout.recycle_homepager, listList.get(position));
            //设置manager
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            page_recycle.setLayoutManager(gridLayoutManager);
            page_recycle.setAdapter(adapter);
            //设置item的点击事件
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setContentView(R.layout.dialog_ceshi);

                    dialog.getWindow().findViewById(R.id.ceshi_iknow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            });

            // The view must be added to the container and returned as the page key, because
            // isViewFromObject and destroyItem both rely on that identity.
            container.addView(viewPageView);
            return viewPageView;
        }
    }
}
