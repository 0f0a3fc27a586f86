/*
 * Binds the free-trial middle banner. It loads the image from the module's BannerData and handles
 * taps. A tap sends a logged-out user to the login route, and a logged-in user to the banner's
 * link when it has one. Routing errors are caught and logged.
 */
package com.melderio.cyvonex.engine.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.home.PhoneHomeTrace;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.model.BannerData;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.utils.VLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.Router;

import com.bumptech.glide.Glide;

public class FreeBannerHolder extends BaseViewHolder<ParentHomeModel> {

    private final ImageView imgIcon;
    private String url;

    public FreeBannerHolder(View itemView) {
        super(itemView);
        imgIcon = itemView.findViewById(R.id.iv_banner);

    }

    @Override
    public void updateData(ParentHomeModel data, int position) {
        super.updateData(data, position);
        final BannerData freeBanner = data.getFreeBanner();
        // Scales the image to fill the view, cropping any overflow.
        Glide.with(mContext).load(freeBanner.getImage())
                .transform(new CenterCrop())
                .into(imgIcon);
        // Kept on the holder so a click uses the link from the latest bind.
        url = freeBanner.getLink();
        imgIcon.setOnClickListener(v -> {
            try {
                // Logged-out users always go to login, even when the banner has a link. Logged-in
                // users with an empty link get no navigation.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Router.getInstance().build("/user/login").withBoolean("showClose", true).
                            withBoolean("fromMain", true).navigation(mContext);
                } else if (!TextUtils.isEmpty(url)) {
                    // Records the click with the banner title before it navigates to the link.
                    PhoneHomeTrace.getInstance().clickFreeHomeBanner(freeBanner.getTitle());
                    Router.getInstance().build(url).navigation(v.getContext());
                }
            } catch (Exception e) {
                // Any exception from the login check or routing is logged, so a tap never throws
                // out of the click handler.
                VLog.e("FreeBannerHolder", e.getLocalizedMessage());
            }
            // Outside the try block, so the click is reported to analytics whichever branch ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
