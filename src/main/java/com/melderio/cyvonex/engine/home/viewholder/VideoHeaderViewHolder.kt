/*
 * Shows the study resource sections as tabs and passes the tag of a selected tab to the owner
 * through OnVideoTabSelectedListener. updateData rebuilds the tabs only when the shown ones no
 * longer match the model. It re-registers the single held listener before adding tabs, so
 * selecting the default section notifies the owner, and it hides the strip when there is at most
 * one tab.
 */
package com.melderio.cyvonex.engine.home.viewholder

import android.view.View
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.home.model.ParentHomeModel
import com.google.android.material.tabs.TabLayout

class VideoHeaderViewHolder(
    val onVideoTabSelectedListener: OnVideoTabSelectedListener,
    val itemView: View
) : BaseViewHolder<ParentHomeModel>(itemView) {

    companion object {
        const val TAG = "VideoHeaderViewHolder"
    }

    private val tabLayout: TabLayout = itemView.findViewById(R.id.video_tab_layout)

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Tags are set from sectionType in updateData, so the owner receives the section type.
            val tabTag = tab.tag as String
            onVideoTabSelectedListener.onVideoTabSelected(tabTag)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }

    }

    override fun updateData(model: ParentHomeModel, position: Int) {
        super.updateData(model, position)
        // A null section list never equals tabCount, so it always forces a rebuild.
        if (tabLayout.tabCount == model.studyResourceSectionsList?.size &&
            !model.defaultStudySection.isNullOrEmpty() &&
            model.defaultStudySection == tabLayout.getTabAt(tabLayout.selectedTabPosition)?.tag) {
            return
        } else {
            tabLayout.removeAllTabs()
        }
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)

        model.studyResourceSectionsList?.forEach {

            val tab = tabLayout.newTab()
                .setCustomView(R.layout.vkg_phone_home_tab_view_video_tag)
                .setTag(it.sectionType)
                .setContentDescription(it.sectionTypeShowName)
                .setText(it.sectionTypeShowName)
            // Returning true consumes the long press, so the tab's default long-click handling
            // does not run.
            tab.view.setOnLongClickListener { true }
            // Adding without selecting stops the first tab from being auto-selected; only the
            // default section gets selected below.
            tabLayout.addTab(tab, false)
            if (it.sectionType == model.defaultStudySection) {
                tab.select()
            }
        }

        if (tabLayout.tabCount <= 1) {
            tabLayout.visibility = View.GONE
        } else {
            tabLayout.visibility = View.VISIBLE
        }
    }

    interface OnVideoTabSelectedListener{
        fun onVideoTabSelected(tag: String)
    }
}
