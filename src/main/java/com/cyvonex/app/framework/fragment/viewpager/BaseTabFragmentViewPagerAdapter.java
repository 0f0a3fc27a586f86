/*
 * Pager adapter that keeps one fragment per page and hides pages that leave instead of destroying
 * them, so a revisited page is shown again. instantiateItem and destroyItem queue their work in
 * one transaction that is opened lazily and committed in finishUpdate. The fragments array maps
 * positions to fragments. currentPrimaryItem is the only fragment given menu visibility and a true
 * user-visible hint, which is what lets BaseTabFragment report it as seen.
 */
package com.cyvonex.app.framework.fragment.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import logging.Logger;

public abstract class BaseTabFragmentViewPagerAdapter extends PagerAdapter {
    /**
     * Tags combine the container id with the page id, so findFragmentByTag can recover a page's
     * fragment after the host is re-created. Example: viewId 100, page 2 gives
     * "vk:android:switcher:100:2".
     */
    public static String makeFragmentTag(int viewId, int position) {
        return "vk:android:switcher:" + viewId + ":" + position;
    }
    public abstract Fragment getItem(int position);
    public SparseArray<Fragment> fragments;
    public FragmentManager fragmentManager;
    public FragmentTransaction currentTransaction;
    public Fragment currentPrimaryItem;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        if (fragment != object) {
            fragments.remove(position);
            if (fragment != null) {
                currentTransaction.remove(fragment);
            }
        }
        currentTransaction.hide((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Commits synchronously, so the fragments exist before the pager checks views. This is
            // allowed even after state was saved, at the risk of the change not surviving a
            // restore.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        final int pageId = getPageId(position);
        final String tag = makeFragmentTag(container.getId(), pageId);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            Logger.log("BaseTabFragmentViewPagerAdapter", "Attaching item @" + position + " #" + pageId + ": f=" + fragment);
            currentTransaction.show(fragment);
        } else {
            fragment = getItem(position);
            Logger.log("BaseTabFragmentViewPagerAdapter", "Adding item @" + position + " #" + pageId + ": f=" + fragment);
            currentTransaction.add(container.getId(), fragment, tag);
        }
        // Non-primary pages start with menu and hint off, so only setPrimaryItem can turn them on.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        Fragment lastFragment = fragments.get(position);
        // A different fragment previously stored at this position is replaced and removed in the
        // same transaction.
        if (fragment != lastFragment) {
            fragments.put(position, fragment);
            if (lastFragment != null) {
                currentTransaction.remove(lastFragment);
            }
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }


    /**
     * Identity by default. An override that gives stable ids makes tags follow content rather than
     * position.
     */
    public int getPageId(int position) {
        return position;
    }
}
