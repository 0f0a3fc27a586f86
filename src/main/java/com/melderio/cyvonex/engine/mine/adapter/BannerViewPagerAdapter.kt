/*
 * Binds banner images for a looping pager, loading each image with rounded corners. Taps go either
 * to login or to the banner's link. inflateView creates the item view from the banner layout, and
 * bindView fills it for the item at listPosition. A tap always records a trace with the banner
 * title. Logged-out users go to the login route, and logged-in users go to the link, which is used
 * as a router path.
 */
package com.melderio.cyvonex.engine.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingPagerAdapter
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.dto.BannerData
import com.melderio.cyvonex.engine.mine.trace.MineTrace

import router.Router

import com.bumptech.glide.Glide

class BannerViewPagerAdapter(
    context: Context,
    itemList: MutableList<BannerData>,
    isInfinite: Boolean
) : LoopingPagerAdapter<BannerData>(context, itemList, isInfinite) {

    override fun bindView(
        convertView: View?,
        listPosition: Int,
        viewType: Int
    ) {

        val itemInfo: BannerData = itemList[listPosition]
        // A null convertView or a missing banner_item leaves imageView null, so neither the click
        // listener nor the image load happens.
        val imageView: ImageView? = convertView?.findViewById(R.id.banner_item)

        imageView?.setOnClickListener {
            MineTrace.clickFreeMineBanner(itemInfo.title)
            val loginState = AccountManager.getInstance().isLoggedIn
            if (!loginState) {
                Router.getInstance().build("/user/login").withBoolean("showClose", true)
                    .withBoolean("fromMain", true).navigation(context)
            } else {

                val targetLink = itemInfo.link
                // A null or empty link makes the tap a no-op for logged-in users, apart from the
                // trace already sent.
                if (targetLink.isNullOrEmpty()) {
                    return@setOnClickListener
                }

                Router.getInstance().build(targetLink).navigation()
            }

        }

        if (imageView != null) {
            // The same drawable serves as the placeholder while loading and as the fallback on
            // failure; the corner radius is the config_dp8 dimension in pixels.
            Glide.with(context).load(itemInfo.image).error(R.drawable.vkg_parent_mine_banner_image_error)
                .placeholder(R.drawable.vkg_parent_mine_banner_image_error)
                .transform(
                    RoundedCorners(
                        context.resources.getDimensionPixelSize(R.dimen.config_dp8)
                    )
                )
                .into(imageView)

        }
    }

    override fun inflateView(viewType: Int, container: ViewGroup?, listPosition: Int): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.vkg_parent_mine_banner_item, container, false)
    }


}
