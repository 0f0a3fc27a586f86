package com.melderio.cyvonex.engine.study_home.adapter

import android.os.Bundle
import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melderio.cyvonex.engine.study_home.model.TabData
import router.Router

/**
 * Pager whose page 0 is the home fragment and every other page an extend home, each routed with
 * its tabCode.
 */
class StudyFragmentPagerAdapter(fragmentActivity: FragmentActivity, private val args: Bundle?) : FragmentStateAdapter(fragmentActivity) {

    private val mFragments = LongSparseArray<Fragment>()

    private var data: List<TabData>? = null

    override fun createFragment(position: Int): Fragment {
        // With no data yet, item is null and a null tabCode is passed to the route.
        val item = data?.get(position)
        // the first page is the home tab, every other page an extend home
        return if (position == 0) {
            Router.getInstance().build("/app/homeFragment")
                .withString("tabCode", item?.tabCode)
                .navigation() as Fragment
        } else {
            Router.getInstance().build("/course/extendHome")
                .withString("tabCode", item?.tabCode)
                .navigation() as Fragment
        }.let {
            val mIndex = position
            // Keeps the latest fragment created for each position, so getFragment returns the live
            // page after the pager recreates one.
            this.mFragments.put(mIndex.toLong(), it)
            it
        }
    }

    fun getFragment(pos: Int): Fragment? {
        return mFragments[pos.toLong()]
    }

    fun setData(tabData: List<TabData>) {
        this.data = tabData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Reports one page before setData so the home page can show with a null tabCode.
        return data?.size ?: 1
    }
}
