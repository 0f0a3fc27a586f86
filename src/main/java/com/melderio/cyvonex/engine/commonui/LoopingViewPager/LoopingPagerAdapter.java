package com.melderio.cyvonex.engine.commonui.LoopingViewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter of a {@link LoopingViewPager}. When infinite and holding more than one item it
 * adds a copy of the last item before the first and of the first after the last, so the pager
 * can swipe past either end and jump back without a visible seam. Subclasses inflate a page in
 * {@link #inflateView} and fill it in {@link #bindView}, both given the position in itemList.
 */
public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(Context context, List<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    /** View type of the item at a list position; one type unless overridden. */
    public int getItemViewType(int listPosition) {
        return 0;
    }

    /** Number of real items. */
    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /** Whether the two edge copies are in use. */
    public boolean isLooping() {
        // With one item or none there is nothing to loop to: no copies, and the pager acts as a
        // plain one.
        return isInfinite && getListCount() > 1;
    }

    /** Maps a pager position to the position in itemList. */
    public int getListPosition(int position) {
        // With 3 items the pager has 5 positions mapping 0→2, 1→0, 2→1, 3→2, 4→0.
        if (!isLooping()) {
            return position;
        }
        if (position == 0) {
            return getListCount() - 1;
        }
        if (position == getListCount() + 1) {
            return 0;
        }
        return position - 1;
    }

    /** The last pager position that shows a real item rather than an edge copy. */
    public int getLastItemPosition() {
        // With 3 items this is 3 when looping, since position 0 is a copy, and 2 otherwise.
        return isLooping() ? getListCount() : getListCount() - 1;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
        // isLooping is worked out from the list on every call, so moving between one and several
        // items changes getCount.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = getListCount();
        // Two extra pages for the copies: 3 items give 5 pages.
        return isLooping() ? count + 2 : count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        int viewType = getItemViewType(listPosition);
        // A copy is inflated and bound from the same list position as the real item it mirrors.
        View view = inflateView(viewType, container, listPosition);
        bindView(view, listPosition, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are not recycled; every instantiateItem inflates a new view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
