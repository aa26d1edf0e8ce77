/*
 * Shows a city picker. The first row is the device's current city, found with one AMap location
 * request, and the rows below are cities from R.array.city. Each entry is split into a name and
 * pinyin, and entries are sorted by pinyin so each first letter forms a contiguous block with one
 * header. The location listener updates locateState and locatedCity, then redraws the list.
 * Tapping a row returns the name to the caller through setResult and finishes the screen.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.location.LocateState;
import com.fenrebex.tunneltraffic.location.PinyinUtils;
import com.fenrebex.tunneltraffic.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市：第一行为定位城市，下面是按拼音首字母分组的城市列表。点击返回 RESULT_OK 和 picked_city。
 */
public class LocationActivity extends BaseActivity {
    private ListView listView;
    private CityAdapter adapter;
    /**
     * Each item is {name, pinyin}, sorted by pinyin so that every letter forms one group.
     */
    private final List<String[]> cities = new ArrayList<>();
    /**
     * Set to SUCCESS or FAILED by the listener or by the catch in startLocation; it decides row
     * 0's text and whether row 0 can be tapped.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity = "";
    private AMapLocationClient mLocationClient;

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            if (aMapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(aMapLocation.getCity())) {
                // Strips "市" from the city name, so "杭州市" becomes "杭州"; every occurrence of the
                // character is removed, not only a trailing one.
                locatedCity = aMapLocation.getCity().replace("市", "");
                locateState = LocateState.SUCCESS;
            } else {
                LogUtil.e("==error", "ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                locateState = LocateState.FAILED;
            }
            // The request is one-shot, so the client is released after the first answer.
            stopLocation();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_location;
    }

    @Override
    public void initView(View view) {
        // 0 shows the default back arrow and -1 hides the right icon.
        toolBar(0, "选择城市", -1);
        listView = findViewById(R.id.location_list);
    }

    @Override
    public void doBusiness(Context mContext) {
        for (String item : getResources().getStringArray(R.array.city)) {
            // An entry without a comma gets empty pinyin, which sorts before every other entry.
            String[] parts = item.split(",");
            cities.add(new String[]{parts[0].trim(), parts.length > 1 ? parts[1].trim() : ""});
        }
        // Sorting makes each letter's cities contiguous, which the header check in getView depends
        // on.
        Collections.sort(cities, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[1].compareToIgnoreCase(b[1]);
            }
        });
        adapter = new CityAdapter();
        listView.setAdapter(adapter);
        // Started after the adapter is set, because the listener calls
        // adapter.notifyDataSetChanged.
        startLocation();
    }

    @Override
    public void initEvent(View view) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 does nothing while locating or after a failure.
                if (position == 0) {
                    if (locateState == LocateState.SUCCESS) {
                        back(locatedCity);
                    }
                } else {
                    // position - 1 skips row 0, which is the located city.
                    back(cities.get(position - 1)[0]);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    private void back(String city) {
        // The caller reads the chosen name from the "picked_city" extra.
        setResult(RESULT_OK, new Intent().putExtra("picked_city", city));
        finish();
    }

    /**
     * 高德单次定位，失败时显示定位失败
     */
    private void startLocation() {
        locateState = LocateState.LOCATING;
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();
        } catch (Exception e) {
            LogUtil.e("==location", e.toString());
            locateState = LocateState.FAILED;
        }
    }

    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Cleared so that a later call, such as the one from onDestroy after a result, does
            // nothing.
            mLocationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the located city.
            return cities.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? locatedCity : cities.get(position - 1)[0];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every branch below sets the header's visibility and text
                // again.
                convertView = LayoutInflater.from(LocationActivity.this).inflate(R.layout.item_location_city, parent, false);
            }
            TextView letter = convertView.findViewById(R.id.location_letter);
            TextView city = convertView.findViewById(R.id.location_city);
            if (position == 0) {
                letter.setVisibility(View.VISIBLE);
                letter.setText("定位城市");
                if (locateState == LocateState.SUCCESS) {
                    city.setText(locatedCity);
                } else if (locateState == LocateState.FAILED) {
                    city.setText("定位失败");
                } else {
                    city.setText("正在定位...");
                }
            } else {
                String[] item = cities.get(position - 1);
                String first = PinyinUtils.getFirstLetter(item[1]);
                // The letter header is shown on the first city of each group.
                if (position == 1 || !first.equals(PinyinUtils.getFirstLetter(cities.get(position - 2)[1]))) {
                    letter.setVisibility(View.VISIBLE);
                    letter.setText(first);
                } else {
                    letter.setVisibility(View.GONE);
                }
                city.setText(item[0]);
            }
            return convertView;
        }
    }
}
