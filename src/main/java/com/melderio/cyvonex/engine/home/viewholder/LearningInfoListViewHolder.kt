/*
 * Binds a header showing one learner's avatar and English name above a horizontal list of all
 * learners, and keeps the header matched to the most visible list item. updateData fills the
 * adapter and shows the first entry. It then installs a scroll listener that runs when scrolling
 * stops: it picks the child with the widest on-screen part, snaps it near the left edge and shows
 * its details through initData.
 */
package com.melderio.cyvonex.engine.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.melderio.cyvonex.engine.business.bean.LearningInfo
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.home.adapter.LearningInfoAdapter
import com.melderio.cyvonex.engine.home.model.ParentHomeModel
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.bumptech.glide.Glide as ImageLoader

class LearningInfoListViewHolder(view: View) :
    BaseViewHolder<ParentHomeModel>(view) {

    companion object {
        const val TAG = "LearningInfoListViewHolder"
    }

    private val imgIcon: ImageView = view.findViewById(R.id.learning_info_img_icon)
    private val tvName: TextView = view.findViewById(R.id.learning_info_tv_name)
    private val recyclerView: RecyclerView = view.findViewById(R.id.learning_info_recycler)

    private val learningInfoAdapter: LearningInfoAdapter

    init {
        val manager = LinearLayoutManager(view.context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = manager
        learningInfoAdapter = LearningInfoAdapter()
        recyclerView.adapter = learningInfoAdapter
    }

    fun initData(item: LearningInfo) {
        // A failed avatar load shows the default student icon instead.
        ImageLoader.with(mContext).load(item.avatar).error(R.drawable.vkg_phone_home_student_default_icon).into(imgIcon)
        tvName.text = item.englishName
    }

    override fun updateData(model: ParentHomeModel, position: Int) {
        super.updateData(model, position)
        val list: List<LearningInfo> = model.learningInfoList
        learningInfoAdapter.updateInfoList(list.toMutableList())
        // The list must be non-empty here; an empty list throws before the scroll listener is
        // attached.
        initData(list[0])

        val screenWidth = DisplayUtil.getScreenWidth(mContext)

        // 当前显示在屏幕面积最大的 item
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If no child has visible width, tempView stays null and the !! throws. That
                    // error and an out-of-range position are both swallowed by the catch, and the
                    // header stays unchanged.
                    try {
                        val count = recyclerView.childCount

                        var maxWidth = 0
                        var tempView: View? = null
                        for (i in 0 until count) {
                            val child = recyclerView.getChildAt(i)

                            var startX = child.left
                            if (startX < 0) {
                                startX = 0
                            }

                            var endX = child.right
                            if (endX > screenWidth) {
                                endX = screenWidth
                            }

                            // Visible width is clamped to the screen. On a 1080px screen, a child
                            // spanning -100..300 counts 300, so it loses to one spanning 300..700,
                            // which counts 400.
                            val width = endX - startX

                            if (width > maxWidth) {
                                maxWidth = width
                                tempView = child
                            }
                        }

                        val firstView = tempView

                        // Scrolling by this distance brings the chosen item's left edge to 7dp.
                        val scrollX = firstView!!.left - DisplayUtil.dip2px(mContext, 7f)

                        val position = recyclerView.getChildAdapterPosition(firstView)
                        // The last item is only brought into view instead of being scrolled by the
                        // offset.
                        if (position == list.size - 1) {
                            recyclerView.smoothScrollToPosition(position)
                        } else {
                            recyclerView.smoothScrollBy(scrollX, 0)
                        }

                        initData(list[position])
                    } catch (ignored: Exception) {

                    }
                }
            }
        })
    }
}
