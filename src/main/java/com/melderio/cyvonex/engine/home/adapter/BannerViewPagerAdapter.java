/*
 * Binds banner pages for a looping pager, with every page using one shared layout. bindView loads
 * the item's image through Glide with rounded corners. It falls back to a default drawable when
 * the list is null or the image URL is empty. A tap on a loaded banner first requires login and
 * then opens the item's link through the in-app browser route. The list, context and infinite flag
 * go to LoopingPagerAdapter, whose itemList and context fields this class reads.
 */
package com.melderio.cyvonex.engine.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingPagerAdapter;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.Router;
import com.bumptech.glide.Glide;

import java.util.List;

@Instrumented
public class BannerViewPagerAdapter extends LoopingPagerAdapter<ParentHomeModel.BannerOperationModel> {

    /**
     * View-type constants compared in bindView; getItemViewType reports VIEW_TYPE_NORMAL for every
     * position.
     */
    private static final int VIEW_TYPE_NORMAL = 100;
    private static final int VIEW_TYPE_SPECIAL = 101;

    /**
     * isInfinite is passed on unchanged; the looping it controls is handled by
     * LoopingPagerAdapter.
     */
    public BannerViewPagerAdapter(Context context, List<ParentHomeModel.BannerOperationModel> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);

    }


    @Override
    public void bindView(View convertView, int listPosition, int viewType) {
        // Placeholder image used by both fallback branches below when no image URL is available.
        int def = R.drawable.banner_default_image;

        // Pages of the special type get no binding at all, not even a click listener.
        if (viewType == VIEW_TYPE_SPECIAL) {
            return;
        }

        ImageView bannerImg = convertView.findViewById(R.id.banner_item);
        List<ParentHomeModel.BannerOperationModel> mList = itemList;
        if (mList != null) {
            String img = mList.get(listPosition).getImage();
            if (img != null && !img.equals("")) {
                RequestOptions requestConfig;
                // Any URL containing ".gif" anywhere is decoded as an animated GIF with 8dp
                // corners, while other images get 13dp corners. Both show the same error drawable
                // when loading fails.
                if (img.contains(".gif")) {
                    requestConfig = new RequestOptions().bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(context, 8))).error(R.drawable.vkg_phone_home_banner_load_error);
                    Glide.with(context).asGif().load(img).apply(requestConfig).into(bannerImg);
                } else {
                    requestConfig = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(context, 13)));
                    requestConfig.error(R.drawable.vkg_phone_home_banner_load_error);
                    Glide.with(context).load(img).apply(requestConfig).into(bannerImg);
                }
                // The listener reads itemList again when tapped, using the position captured at
                // bind time, so the link comes from whatever list the adapter holds at click time.
                bannerImg.setOnClickListener(v -> {
                    // A logged-out user is sent to the login route with showClose and fromMain
                    // set. The banner link is not opened afterwards by this code.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        Router.getInstance().build("/user/login").withBoolean("showClose", true).withBoolean("fromMain", true).navigation(context);
                    } else {
                        String link = itemList.get(listPosition).getLink();
                        // An empty link only records the click, and the tracking call runs before
                        // the early return.
                        if (StringUtil.isEmpty(link)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        Router.getInstance().build("/app/browser").withString("url", link).withBoolean("needBack", true).navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                RequestOptions requestConfig = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(context, 13)));
                Glide.with(context).load(def).apply(requestConfig).into(bannerImg);
            }
        } else {
            RequestOptions requestConfig = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(context, 13)));
            Glide.with(context).load(def).apply(requestConfig).into(bannerImg);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public View inflateView(int viewType, ViewGroup container, int listPosition) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // LayoutInflater.from returns a LayoutInflater, so the instanceof test sends inflation
        // through XMLParseInstrumentation.inflate with the same layout. attachToRoot is false, so
        // the view comes back unattached for the caller to add.
        return !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.vkg_phone_home_banner_viewpager_item, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_banner_viewpager_item, container, false);
    }
}
