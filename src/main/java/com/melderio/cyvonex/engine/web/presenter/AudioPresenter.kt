/*
 * Bridges audio commands from a web page to a native audio controller and reports player status
 * back to the page. handleLogic maps each command type onto the current controller, and canControl
 * swaps in the controller to use. Until canControl is called, commands go to a default
 * AudioControllerAdapter. Status changes arrive through updateAudioStatus and are sent to the page
 * as a JSON object.
 */
package com.melderio.cyvonex.engine.web.presenter

import android.view.View
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.engine.web.bean.AudioEvent
import com.melderio.cyvonex.engine.web.bean.AudioEventParams
import com.melderio.cyvonex.h5media.fragment.H5MediaView
import com.cyvonex.libs.hyper.webview.HyperWebView
import org.json.JSONObject
import player.events.AudioController
import player.events.AudioControllerAdapter
import player.events.PlayerListenerAdapter

class AudioPresenter(private val hyperView: HyperWebView, private val mediaView: H5MediaView) : PlayerListenerAdapter() {
    companion object {
        const val TAG = "AudioPresenter"
    }


    private var mediaControl: AudioController = AudioControllerAdapter()

    override fun canControl(classControl: AudioController) {
        this.mediaControl = classControl
    }


    fun handleLogic(audioEventParams: AudioEventParams) {
        // A command with a null type is ignored entirely.
        audioEventParams.type?.let {
            when (it) {
                AudioEvent.SET_MEDIA_URL -> {
                    // The media view is shown with this presenter as its listener even when the
                    // URL is null; in that case no URL is set.
                    mediaView.showMedia(View.VISIBLE, this, null)
                    VLog.d(TAG, "decode audio autoPlay:" + audioEventParams.autoPlay + " url: " + audioEventParams.mediaUrl)
                    if (null != audioEventParams.mediaUrl) {
                        mediaControl.audioSetUrl(audioEventParams.mediaUrl, audioEventParams.autoPlay)
                    }

                }
                AudioEvent.PLAY -> {
                    mediaControl.audioPlay()
                }
                AudioEvent.PAUSE -> {
                    mediaControl.audioStop()
                }

                AudioEvent.CANCEL -> {
                    mediaControl.audioCancel()
                }
                AudioEvent.SET_RATE -> {
                    // The rate field is passed on as the volume.
                    mediaControl.setVolume(audioEventParams.rate)
                }
            }
        }
    }

    override fun updateAudioStatus(status: Int, url: String?) {
        super.updateAudioStatus(status, url)
        VLog.d(TAG, "updateAudioStatus status: $status url: $url")
        val jsonParams = JSONObject()
        jsonParams.put("status", status)
        jsonParams.put("type", "audio")
        // org.json drops a key whose value is null, so a null url leaves the url field out of the
        // payload sent to the page.
        jsonParams.put("url", url)
        hyperView.invokeJsMethod("audio", "updateAudioStatus", jsonParams) { data ->
            VLog.d(TAG, "updateAudioStatus native callback data: " + data)
            // native 执行后的回调
        }
    }
}
