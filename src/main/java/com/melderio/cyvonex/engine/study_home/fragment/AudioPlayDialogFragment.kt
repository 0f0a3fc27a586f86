/*
 * Shows a dialog that cannot be cancelled and plays one audio item described by its fragment
 * arguments. onCreate copies the IDs, URL, name and cover URL into fields. onViewCreated binds the
 * layout, loads the cover, shows the name and starts playback. The close button reports the
 * playback position and then dismisses the dialog, and onDestroy releases the player. Most
 * lifecycle callbacks are wrapped in paired start/end tracking calls around the super call.
 */
package com.melderio.cyvonex.engine.study_home.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melderio.cyvonex.engine.study_home.MediaRoomTrace
import com.melderio.cyvonex.engine.study_home.R
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.media.player.AudioControlPlayer
import com.openrum.sdk.agent.engine.external.ActivityInfo
import com.openrum.sdk.agent.engine.external.Instrumented
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import com.bumptech.glide.Glide

@Instrumented
class AudioPlayDialogFragment : DialogFragment(R.layout.vkg_study_home_media_audio_play_fragment) {
    companion object {
        const val TAG = "AudioPlayDialogFragment"
        const val EXTRA_KEY_AUDIO_ID = "audioId"
        const val EXTRA_KEY_SERIES_CATEGORY_ID = "seriesCategoryId"
        const val EXTRA_KEY_SECTION_CATEGORY_ID = "sectionCategoryId"
        const val EXTRA_KEY_AUDIO_URL = "audioUrl"
        const val EXTRA_KEY_AUDIO_NAME = "audioName"
        const val EXTRA_KEY_AUDIO_COVER_URL = "coverUrl"
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so each ID stays 0 when the caller omits it or
     * passes no arguments at all.
     */
    private var audioId: Int = 0
    private var seriesCategoryId: Int = 0
    private var sectionCategoryId: Int = 0
    /**
     * These may stay null. A null audioUrl means playback is never started, and a null
     * audioCoverUrl makes Glide show the fallback drawable.
     */
    private var audioUrl: String? = null
    private var audioName: String? = null
    private var audioCoverUrl: String? = null

    /**
     * Assigned in onViewCreated and read by the close listener, so the click path assumes the view
     * has been created.
     */
    private lateinit var audioPlayer: AudioControlPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startCreateFragment(getActivity(), this)
        super.onCreate(savedInstanceState)
        // Back presses and outside touches no longer dismiss the dialog, so the close button is
        // the dismiss path in this code, and it is the one that records the trace.
        isCancelable = false
        // With null arguments every field keeps its default: IDs of 0 and null strings.
        arguments?.let {
            audioId = it.getInt(EXTRA_KEY_AUDIO_ID)
            seriesCategoryId = it.getInt(EXTRA_KEY_SERIES_CATEGORY_ID)
            sectionCategoryId = it.getInt(EXTRA_KEY_SECTION_CATEGORY_ID)
            audioUrl = it.getString(EXTRA_KEY_AUDIO_URL)
            audioName = it.getString(EXTRA_KEY_AUDIO_NAME)
            audioCoverUrl = it.getString(EXTRA_KEY_AUDIO_COVER_URL)
        }
        ActivityInfo.endCreateFragment(getActivity(), this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background stops the default dialog frame from drawing behind the
        // layout's own shape.
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Returns the view inflated from the layout id passed to the DialogFragment constructor,
        // so no custom inflation happens here.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        VLog.d(TAG, "onDestroy")
        super.onDestroy()
        // audioPlayer is assigned only in onViewCreated; if the view was never created, there is
        // no player to release.
        if (::audioPlayer.isInitialized) audioPlayer.release()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden)
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        ActivityInfo.endOnPauseFragment(getActivity(), this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this)
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        ActivityInfo.endOnResumeFragment(getActivity(), this)
    }

    override fun onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this)
        super.onStart()
        ActivityInfo.endOnStartFragment(getActivity(), this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnClose = view.findViewById<ImageView>(R.id.btn_close)
        val ivAudioCover = view.findViewById<ImageView>(R.id.iv_audio_cover)
        val tvAudioName = view.findViewById<TextView>(R.id.tv_audio_name)
        audioPlayer = view.findViewById(R.id.audio_player)
        // Duration and position are read before dismiss(), because the dialog's teardown later
        // ends in audioPlayer.release() in onDestroy.
        btnClose.setOnClickListener { v: View ->
            val duration = audioPlayer.duration
            val position = audioPlayer.currentPositionWhenPlaying
            MediaRoomTrace.traceClickAudioClose(
                    audioId, seriesCategoryId, sectionCategoryId, duration, position
            )
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // The dp24 dimension is converted to whole pixels and used as the corner radius for the
        // cover image.
        val playButtonRadius = resources.getDimensionPixelSize(R.dimen.config_dp24)
        val options =
                RequestOptions().transform(RoundedCorners(playButtonRadius))
        // The placeholder shows while loading. The same drawable is used on load failure (error)
        // and when audioCoverUrl is null (fallback), so the cover slot is never left empty.
        Glide.with(this).load(audioCoverUrl)
                .placeholder(R.drawable.vkg_study_home_media_audio_placeholder)
                .error(R.drawable.vkg_study_home_media_audio_placeholder)
                .fallback(R.drawable.vkg_study_home_media_audio_placeholder)
                .apply(options)
                .into(ivAudioCover)
        tvAudioName.text = audioName
        // Playback starts as soon as the view exists; with no URL the player is left idle and the
        // dialog still shows the cover and name.
        audioUrl?.let {
            audioPlayer.startPlay(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser)
    }
}
