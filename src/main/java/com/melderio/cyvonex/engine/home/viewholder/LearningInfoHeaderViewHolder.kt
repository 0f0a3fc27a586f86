package com.melderio.cyvonex.engine.home.viewholder

import android.view.View
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.melderio.cyvonex.engine.home.model.ParentHomeModel

/**
 * Title row above the children's learning information; its text comes from the layout.
 */
class LearningInfoHeaderViewHolder(view: View) : BaseViewHolder<ParentHomeModel>(view)
