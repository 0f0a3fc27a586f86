/*
 * Shows a two-tab screen that switches between a video list and an audio list, both held as
 * fragments in one container. initData builds the two fragments, binds the tabs with the first one
 * selected, adds both fragments with the audio one hidden, and records an entry trace for the
 * video tab. Each tab click records a trace for the clicked code and swaps which fragment is
 * visible. goRefresh removes both fragments and runs initData again.
 */
package com.melderio.cyvonex.engine.study_home.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.course.bean.SubjectBean
import com.melderio.cyvonex.engine.course.widget.SubjectTabLayout
import com.melderio.cyvonex.engine.study_home.MediaRoomTrace
import com.melderio.cyvonex.engine.study_home.R
import com.melderio.cyvonex.engine.study_home.fragment.MediaRoomListFragment

@Route(path = "/media/mediaroom")
class MediaRoomListActivity : BaseActivity() {
    private lateinit var subjectTabLayout: SubjectTabLayout
    private lateinit var videoListFragment: MediaRoomListFragment
    private lateinit var audioListFragment: MediaRoomListFragment

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_study_home_media_room_list_activity
    }

    override fun initView() {
        subjectTabLayout = findViewById(R.id.tab_layout)
    }

    /**
     * Must run after initView, because it uses subjectTabLayout. createFragment comes first
     * because the click listener and the transaction below both read the two fragment fields.
     */
    override fun initData() {
        createFragment()
        val list : MutableList<SubjectBean> = ArrayList()
        list.add(SubjectBean(TAB_VIDEO, getString(R.string.vkg_media_room_tab_video), 0))
        list.add(SubjectBean(TAB_AUDIO, getString(R.string.vkg_media_room_tab_audio), 1))
        // Index 0 is selected, which matches the video fragment being the one left visible by the
        // transaction below.
        subjectTabLayout.bindData(list, 0)
        subjectTabLayout.setOnSubjectClickListener {
            val code = subjectTabLayout.subjectCode
            MediaRoomTrace.traceMediaRoomEnter(code)
            val manager = supportFragmentManager
            val fragmentTransaction = manager.beginTransaction()
            // A code that is neither TAB_VIDEO nor TAB_AUDIO commits an empty transaction, so the
            // visible fragment stays the same.
            if (code == TAB_VIDEO) {
                fragmentTransaction.show(videoListFragment).hide(audioListFragment)
            } else if (code == TAB_AUDIO) {
                fragmentTransaction.show(audioListFragment).hide(videoListFragment)
            }
            fragmentTransaction.commit()
        }

        supportFragmentManager.beginTransaction().apply {
            // The tab codes double as fragment tags in the container.
            add(R.id.content_container, videoListFragment, TAB_VIDEO)
            add(R.id.content_container, audioListFragment, TAB_AUDIO)
            hide(audioListFragment)
        }.commit()

        MediaRoomTrace.traceMediaRoomEnter(TAB_VIDEO)
    }

    override fun goRefresh() {
        supportFragmentManager.beginTransaction().apply {
            remove(videoListFragment)
            remove(audioListFragment)
        }.commit()
        // New fragment instances replace the removed ones, and the tabs are bound again with video
        // selected.
        initData()
    }

    private fun createFragment() {
        // "type": 0 lists videos, 1 lists audio
        videoListFragment = MediaRoomListFragment().apply {
            arguments = Bundle().apply {
                putInt("type", 0)
            }
        }
        audioListFragment = MediaRoomListFragment().apply {
            arguments = Bundle().apply {
                putInt("type", 1)
            }
        }
    }

    companion object {
        const val TAG = "VideoRoomListActivity"
        const val TAB_VIDEO = "video"
        const val TAB_AUDIO = "audio"
    }
}
