/*
 * Supplies the pages of a looping banner carousel: each page is a layout holding one image, which
 * is filled with the banner picture and a tap action. The LoopingPagerAdapter base calls
 * inflateView to create a page and bindView to fill it, and bindView reads itemList at the given
 * listPosition. A tap follows the banner's link, or opens the login route when no account token is
 * stored.
 */
package com.melderio.cyvonex.engine.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingPagerAdapter
import com.melderio.cyvonex.engine.home.PhoneHomeTrace
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.home.model.BannerData
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bumptech.glide.Glide as ImageLoader
import router.Router

class FreeBannerViewPagerAdapter(
    context: Context, itemList: List<BannerData>, isInfinite: Boolean
) : LoopingPagerAdapter<BannerData>(context, itemList, isInfinite) {

    override fun inflateView(viewType: Int, container: ViewGroup?, listPosition: Int): View =
        LayoutInflater.from(context)
            .inflate(R.layout.vkg_phone_home_banner_viewpager_item, container, false)


    override fun bindView(convertView: View?, listPosition: Int, viewType: Int) {

        // The item is read directly by listPosition, so an index outside itemList's bounds would
        // throw here.
        val data: BannerData = itemList[listPosition]

        val bannerItem = convertView?.findViewById<ImageView>(R.id.banner_item)
        bannerItem?.let {
            it.setOnClickListener { view ->
                val link: String? = data.link
                // A banner with a null or empty link has no navigation and no trace event on tap;
                // only the click tracking below runs.
                if (!link.isNullOrEmpty()) {
                    PhoneHomeTrace.getInstance().clickFreeHomeBanner(data.title)
                    val token = AccountManager.getInstance().tokenPreference
                    // Not logged in: go to the login page instead of the banner link
                    if (token.isNullOrEmpty()) {
                        // The login route is opened with the adapter's context, while the banner
                        // link below calls navigation() with no argument.
                        Router.getInstance()
                            .build("/user/login")
                            .navigation(context)
                    } else {
                        Router.getInstance()
                            .build(link)
                            .navigation()
                    }
                }
                // This runs on every tap, whether or not any navigation happened above.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        bannerItem?.let {
            // The same drawable serves as placeholder while loading and as fallback on failure;
            // the corner radius is the dimension resource converted to pixels.
            ImageLoader.with(context)
                .load(data.image)
                .placeholder(R.drawable.vkg_phone_home_banner_load_error)
                .error(R.drawable.vkg_phone_home_banner_load_error)
                .transform(
                    RoundedCorners(
                        context.resources.getDimensionPixelSize(
                            R.dimen.config_dp8
                        )
                    )
                )
                .into(it)
        }
    }
}
