/*
 * Pager adapter for a looping image banner. It reports far more pages than items and maps each
 * page back to an item by modulo. Each page inflates a banner layout, loads the item's image and
 * forwards clicks to the listener. The item list is held by reference and set by the owning
 * layout, which then calls notifyDataSetChanged.
 */
package com.cyvonex.app.framework.widget.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import java.util.List;

import model.BannerItem;

import image.ImageLoader;

@Instrumented
public class BannerAdapter extends PagerAdapter {

    public OnBannerClickListener listener;

    public List<BannerItem> itemList;
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getCount() {
        // Example: 3 items give 30000 pages. A single item gives 1 page, so there is no looping. A
        // product that wraps to a negative value gives 0 pages.
        if (itemList == null) {
            return 0;
        }
        if (itemList.size() == 1) {
            return 1;
        }
        int size =  itemList.size() * 10000;
        if (size < 0) {
            return 0;
        }
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: page 7 with 3 items shows item index 1.
        final BannerItem item = itemList.get(position % itemList.size());
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with a null root so it is not attached yet. It is added by hand below and
        // returned as the page key that isViewFromObject compares by identity.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.lib_framework_layout_item_banner_homepage, null, false);
        ImageView imageView = view.findViewById(R.id.img_banner);
        ImageLoader.with(container.getContext()).load(item.imageUrl).centerCrop().placeholder(R.drawable.lib_framework_icon_default_banner).error(R.drawable.lib_framework_icon_default_banner).dontAnimate().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, BannerAdapter.class);
                // The listener field is read at click time, so a listener set later also applies
                // to pages already built.
                if (listener != null) {
                    listener.onBannerClick(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setItemList(List<BannerItem> itemList) {
        this.itemList = itemList;
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerItem item);
    }
}
