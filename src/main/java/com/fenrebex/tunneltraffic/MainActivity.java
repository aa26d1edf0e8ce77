/*
 * A two-tab screen that shows HomeFragment or MineFragment in one container, switched by the first
 * two children of main_ll. initView finds or creates both fragments and shows the home one.
 * doBusiness gives each child of main_ll a MainSelecte carrying its index and marks the first as
 * selected. showFragment hides the current fragment and shows the target, adding it under its
 * class name tag, the tag initFragment uses to find fragments restored after recreation.
 */
package com.fenrebex.tunneltraffic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrebex.tunneltraffic.all_fragments.HomeFragment;
import com.fenrebex.tunneltraffic.all_fragments.MineFragment;

public class MainActivity extends BaseActivity {
    private FrameLayout main_container;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private Fragment currentFragment;
    private FragmentManager manager;
    private LinearLayout main_ll;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {
        main_container = findViewById(R.id.main_container);
        main_ll = findViewById(R.id.main_ll);
        initFragment();
        showFragment(homeFragment);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Each child gets a listener holding its position, which MainSelecte uses to pick the tab.
        for (int i = 0; i < main_ll.getChildCount(); i++) {
            main_ll.getChildAt(i).setOnClickListener(new MainSelecte(i));
        }
        main_ll.getChildAt(0).setSelected(true);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    /**
     * Does nothing if the target is already current; otherwise the hide and the show or add go in
     * one transaction. Adding under the class name is what lets initFragment find the fragment
     * again.
     */
    private void showFragment(Fragment fragment) {
        manager = getSupportFragmentManager();
        if (currentFragment != fragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            if (fragment.isAdded()) {
                transaction.show(fragment).commit();
            } else {
                transaction.add(R.id.main_container, fragment, fragment.getClass().getName()).show(fragment).commit();
            }
        }
    }

    private void initFragment() {
        // After a recreation the manager has restored the fragments added before; they are used again.
        manager = getSupportFragmentManager();
        homeFragment = (HomeFragment) manager.findFragmentByTag(HomeFragment.class.getName());
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        mineFragment = (MineFragment) manager.findFragmentByTag(MineFragment.class.getName());
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }

        // A restored mineFragment is hidden by the first showFragment. Otherwise a placeholder that
        // is never added, so the first showFragment has a non-null fragment to hide and sees
        // homeFragment as different.
        currentFragment = mineFragment.isAdded() ? mineFragment : new Fragment();
    }

    /**
     * Only the first two children get a selection state; the one matching index is selected.
     */
    private void selecteShow(int index) {
        main_ll.getChildAt(0).setSelected(index == 0);
        main_ll.getChildAt(1).setSelected(index == 1);
    }

    /**
     * Children at index 2 or higher get a listener too, but their clicks match no case and do
     * nothing.
     */
    private class MainSelecte implements View.OnClickListener {
        private final int index;

        public MainSelecte(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    showFragment(homeFragment);
                    selecteShow(index);
                    break;
                case 1:
                    showFragment(mineFragment);
                    selecteShow(index);
                    break;
            }
        }
    }


}
