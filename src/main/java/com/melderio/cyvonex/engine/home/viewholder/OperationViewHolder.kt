/*
 * Binds one operation banner. With no image URL the image is hidden. Otherwise the image is
 * loaded, and if the model carries a link, a tap logs a trace event with the banner title and
 * opens the link in the in-app browser route with needBack set.
 */
package com.melderio.cyvonex.engine.home.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.melderio.cyvonex.engine.home.PhoneHomeTrace
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.home.model.ParentHomeModel
import com.melderio.cyvonex.engine.utils.StringUtil
import com.bumptech.glide.Glide as ImageLoader
import router.Router

class OperationViewHolder(view: View) : BaseViewHolder<ParentHomeModel.BannerOperationModel>(view) {
    private var operationImage: AppCompatImageView = view.findViewById(R.id.operation_image)
    override fun updateData(model: ParentHomeModel.BannerOperationModel?, position: Int) {
        super.updateData(model, position)
        val imageUrl = model?.image
        if (imageUrl.isNullOrEmpty()) {
            operationImage.visibility = View.GONE
        } else {
            operationImage.visibility = View.VISIBLE
            // A failed load shows the banner error drawable rather than hiding the view.
            ImageLoader.with(mContext).load(imageUrl).error(R.drawable.vkg_phone_home_banner_load_error).into(operationImage)
            model?.apply {
                link?.let { link ->
                    operationImage.setOnClickListener {
                        // The link is checked at tap time, so an empty link makes the tap do
                        // nothing.
                        if (StringUtil.isNotEmpty(link)) {
                            PhoneHomeTrace.getInstance().eventOperationClick(title)
                            Router.getInstance().build("/app/browser").withString("url", link).withBoolean("needBack", true).navigation()
                        }
                    }
                }
            }
        }
    }
}
