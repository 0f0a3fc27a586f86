/*
 * Banner container that inflates a pager into itself and keeps its own copy of the current item
 * list. setBannerItemList first checks whether the new list differs. Only then does it clear and
 * refill the copy, refresh the shared BannerAdapter and restart the pager near the middle of its
 * looping range. An identical list leaves the banner untouched.
 */
package com.cyvonex.app.framework.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.framework.R;

import java.util.ArrayList;
import java.util.List;

import model.BannerItem;

@Instrumented
public class BannerLayout extends LinearLayout {

    public int position = 0;
    public BannerViewPager viewPager;
    public BannerAdapter adapter;
    public List<BannerItem> itemList = new ArrayList<>();

    public BannerLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so viewPager exists before any list is set.
     */
    public final void init(Context context) {
        initViewPager();
    }

    public interface OnItemClickListener {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    /**
     * Items are compared by index on imageUrl, link and type, and TextUtils.equals treats two
     * nulls as equal. Example: the same two items in swapped order count as changed, and two empty
     * lists do not.
     */
    public final boolean isItemListChanged(@NonNull List<BannerItem> newList, @NonNull List<BannerItem> oldList) {
        int newSize = newList.size();
        //先比较数量
        if (newSize != oldList.size()) {
            return true;
        }
        //再比较内容
        for (int i = 0; i < newSize; i++) {
            BannerItem newItem = newList.get(i);
            BannerItem oldItem = oldList.get(i);
            if (!TextUtils.equals(newItem.imageUrl, oldItem.imageUrl)) {
                return true;
            }
            if (!TextUtils.equals(newItem.link, oldItem.link)) {
                return true;
            }
            if (newItem.type != oldItem.type) {
                return true;
            }
        }
        return false;
    }

    public final void clearItems() {
        itemList.clear();
    }

    /**
     * The items are copied into this layout's own list, so later changes to the caller's list do
     * not change the banner's membership.
     */
    public void setBannerItemList(List<BannerItem> itemList) {
        if (itemList == null) return;
        //只有内容发生改变的时候才清理并加载图片
        if (!isItemListChanged(itemList, this.itemList)) return;
        clearItems();
        for (BannerItem item : itemList) {
            this.itemList.add(item);
        }
        updateAdapter();
        startBanner();
    }

    /**
     * The adapter is created once and shares this.itemList. Its click listener does nothing.
     */
    public final void updateAdapter() {
        if (adapter == null) {
            adapter = new BannerAdapter();
            adapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick(BannerItem item) {
                    // Item clicks are not forwarded anywhere.
                }
            });
        }
        adapter.setItemList(itemList);
        adapter.notifyDataSetChanged();
    }

    public void startBanner() {
        // An empty list returns here, but the adapter was already notified and now reports zero
        // pages.
        if (itemList == null || itemList.size() == 0) return;
        // Setting the adapter again resets the pager before the starting page is chosen.
        viewPager.setAdapter(adapter);
        if (itemList.size() <= 1) {
            viewPager.setCurrentItem(0);
        } else {
            // Half of the adapter's count, so the user can scroll both ways. Example: with 3 items
            // it starts at page 15000, and 15000 % 3 = 0 is the first item.
            viewPager.setCurrentItem(itemList.size() * 5000);
        }
        if (itemList.size() > 1) {
            viewPager.setScroll(true);
            viewPager.startAutoScroll();
        } else {
            viewPager.setScroll(false);
            viewPager.stopAutoScroll();
        }
    }

    public final void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout and returns this layout, so the
        // pager is looked up by id.
        viewPager = (BannerViewPager)XMLParseInstrumentation.inflate(inflater, R.layout.lib_framework_layout_banner, this).findViewById(R.id.banner_viewpager);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
    }
}
