/*
 * Supplies ViewPager pages for a list of image URLs. Each page is a full-size
 * ScaledImageLayoutView built on demand, given its URL and the shared click listener, and removed
 * from the container when the pager discards it. The pager reports the page it settles on through
 * setPrimaryItem, which is kept so getCurrentView can hand the visible page to callers.
 */
package com.cyvonex.app.uicomponents.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import java.util.List;

import listener.OnLongClickListener;

public class ImageAdapter extends PagerAdapter {
    private List<String> imageUrls;
    private ScaledImageLayoutView currentView;
    private OnLongClickListener clickListener;

    public ImageAdapter(List<String> imageUrls, OnLongClickListener clickListener) {
        this.imageUrls = imageUrls;
        this.clickListener = clickListener;
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never calls instantiateItem for it.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String imageUrl = imageUrls.get(position);
        ScaledImageLayoutView imageLayoutView = new ScaledImageLayoutView(container.getContext());
        container.addView(imageLayoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageLayoutView.setImageUrl(imageUrl);
        imageLayoutView.setOnSingleClickListener(clickListener);
        return imageLayoutView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The identity test works because instantiateItem returns the page view itself as its key.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        currentView = (ScaledImageLayoutView) object;
    }
}
