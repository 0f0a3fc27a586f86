/*
 * Supplies ViewPager2 pages as fragments built from router paths, one page per entry in the path
 * array. Each fragment is created lazily and receives the current subTab value, so setSubTab only
 * affects fragments created after the call.
 */
package com.melderio.cyvonex.engine.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melderio.cyvonex.engine.base.view.BaseFragment;

import router.Router;

public class MainViewPagerAdapter extends FragmentStateAdapter {
    private static final String TAG = "MainViewPagerAdapter";
    private final String[] mFragmentPath;
    private String subTab;

    public MainViewPagerAdapter(FragmentActivity fragmentActivity, String[] fragments) {
        super(fragmentActivity);
        mFragmentPath = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        String fragment = mFragmentPath[position];

        // The router result is cast to BaseFragment, so each path must resolve to one.
        return (BaseFragment) Router.getInstance().build(fragment).withString("subTab", subTab).navigation();

    }

    @Override
    public int getItemCount() {
        return mFragmentPath.length;
    }

    public void setSubTab(String subTab) {
        this.subTab = subTab;
    }
}
