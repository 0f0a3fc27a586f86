/*
 * Wraps the WeChat open SDK in a single object. configWeChat creates and registers the IWXAPI and
 * has to run before anything is sent. Each share method builds a SendMessageToWX.Req with a media
 * object and a timestamped transaction, then hands it to realShareMessageToWX. That method picks
 * the scene, sends the request and registers the shared WXResponseHandler with DispatchController
 * so the result code reaches it. loadThumbnailImgAndShare fetches thumbnail bytes on a background
 * thread and passes them to a callback. handleIntent forwards intents coming back from WeChat to
 * the SDK.
 */
package com.melderio.cyvonex.engine.share.wechat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.melderio.cyvonex.engine.share.callback.LoadImageDataCallback
import com.melderio.cyvonex.engine.share.dispatch.DispatchController
import com.melderio.cyvonex.engine.share.model.ShareType
import com.melderio.cyvonex.engine.share.utils.ImageUtils
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation
import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.openrum.sdk.agent.engine.external.Instrumented
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Future
import com.bumptech.glide.Glide

/**
 * 这里对微信api进行包装
 * */
@Instrumented
object WeChatWrapper {

    private const val TAG = "WeChatWrapper"

    // 初始化微信分享handler
    private val wxResponseHandler : WXResponseHandler = WXResponseHandler()

    /**
     * Only configWeChat sets this, so reading context before that throws
     * UninitializedPropertyAccessException; the weak reference keeps the wrapper from holding the
     * context alive.
     */
    private lateinit var weakReference : WeakReference<Context>

    /**
     * Stays null until configWeChat runs. Most methods call it with ?. and skip sending while it
     * is null, but checkVersionValid uses !! and throws.
     */
    private var api: IWXAPI? = null

    internal var appId: String? = null

    /**
     * 分享链接到会话
     */
    const val WX_TO_FRIEND = 0x00
    /**
     * 分享链接到朋友圈
     */
    const val WX_TO_TIMELINE = 0x01

    /**
     * These are the size limits passed to ImageUtils.bitmap2Bytes: the larger one for mini-program
     * thumbnails, the smaller one for every other share type.
     */
    const val MAX_SIZE_MINI_PROGRAM = 128
    const val MAX_SIZE_LINK = 32

    fun configWeChat(context: Context, appId: String) {
        VLog.d(TAG, "configWeChat")
        weakReference = WeakReference(context)
        this.appId = appId
        // The third argument asks the SDK to check the app signature. registerApp runs only when
        // createWXAPI returns a non-null API.
        api = WXAPIFactory.createWXAPI(context, appId, true)?.apply { registerApp(appId) }
    }

    fun isInit(): Boolean {
        return api != null
    }

    private val context : Context?
        get() {
            return weakReference.get()
        }

    fun checkAndroidNotBelowN(): Boolean {
        return true
    }

    fun checkVersionValid(): Boolean {
        // Compares the API level that the installed WeChat supports against a fixed minimum.
        return api!!.getWXAppSupportAPI() >= 0x27000D00
    }

    /**
     * 分享图片
     */
    fun shareImgMessageToWX(to: Int, bitmap: Bitmap?, data: ByteArray?, localPicPath: String?): Boolean {
        // The bitmap is the image content and the local path is set only when one is given. The
        // data becomes the thumbnail only when it is non-null.
        val imgObj = WXImageObject(bitmap)
        if (null != localPicPath) {
            imgObj.setImagePath(localPicPath)
        }
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        // 设置缩略图
        if (null != data) {
            msg.thumbData = data
        }

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        realShareMessageToWX(to, req)
        return false
    }

    private fun buildTransaction(type: String?): String {
        // The type is used as a prefix on the current time in milliseconds, so "img" at 1234 ms
        // gives "img1234"; a null type gives just "1234".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private fun realShareMessageToWX(to: Int, req: SendMessageToWX.Req) :Boolean{
        try {
            // Only WX_TO_FRIEND and WX_TO_TIMELINE map to a scene. Any other value throws, is
            // caught below, is logged, and the method returns false without sending.
            when (to) {
                WX_TO_FRIEND -> req.scene = SendMessageToWX.Req.WXSceneSession
                WX_TO_TIMELINE -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                else -> throw RuntimeException("Not support value to == $to")
            }
            api?.sendReq(req)
            // The handler is registered after each send that throws nothing, so its dispatchData
            // can turn the returned error code into a share result.
            DispatchController.addListener(wxResponseHandler)
            return true
        } catch (e: Exception) {
            VLog.e(TAG, "ShareModuleForWeb message to WeiXin error!" + e.localizedMessage)
        }
        return false
    }

    fun shareMessageToWX(to: Int, thumbData: ByteArray?, url: String?, title: String?, description: String?, shareType: ShareType?): Boolean {
        val req = generateReq(thumbData, url, title, description, shareType)
        return realShareMessageToWX(to, req)
    }

    fun shareMiniProgramToWX(to: Int, webPageUrl: String?,
                             userName: String?, path: String?,
                             withShareTicket: Boolean, miniprogramType: Int, title: String?, description: String?, thumbData: ByteArray?): Boolean {
        VLog.d(TAG, "shareMiniProgramToWX url:[$webPageUrl]")
        val req = SendMessageToWX.Req()
        val miniProgramObj = WXMiniProgramObject().apply {
            this.webpageUrl = webPageUrl
            // Only the release, test and preview types pass through; any other value falls back to
            // release.
            this.miniprogramType = if (miniprogramType == WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                || miniprogramType == WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
                || miniprogramType == WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW) miniprogramType else WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
            this.userName = userName
            this.path = path
            this.withShareTicket = withShareTicket
        }

        val msg = WXMediaMessage(miniProgramObj).apply {
            this.title = title
            this.description = description
            this.thumbData = thumbData
        }

        req.apply {
            transaction = buildTransaction("webpage")
            message = msg
        }

        // The request goes through the same scene mapping and listener registration as a normal
        // share.
        realShareMessageToWX(to, req)

        return false
    }


    fun toMiniProgramWX(path: String?, userName: String?) {
        // Opens the release build of the mini program. Unlike the share methods, it registers no
        // result listener.
        val req = WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api?.sendReq(req)
    }

    fun loadThumbnailImgAndShare(context: Context, imgUrl: String, callback: LoadImageDataCallback?, type: ShareType) {
        VLog.d(TAG, "loadThumbnailImgAndShare(Context, String, LoadImageDataCallback)")
        VLog.d(TAG, "param[imgUrl]: $imgUrl")
        // The application context is captured so the background thread and the Glide request do
        // not hold on to the caller's context.
        val applyContext = context.applicationContext
        // Glide's submit returns a Future, and the thread blocks on target.get(), so the callback
        // runs on this worker thread and not the caller's.
        AsynchronousInstrumentation.threadStart(Thread{
            val target: Future<Bitmap>
            var isMiniProgram:Boolean = false
            var drawable : String = ""
            if (type == ShareType.MiniProgram) {
                // 小程序按原尺寸加载缩略图
                target = Glide.with(applyContext).asBitmap().load(imgUrl).dontAnimate().submit()
                isMiniProgram = true
                drawable = ""
            } else { // 其他类型按[150*150]加载，失败时使用默认图标
                // Other share types load at 150 by 150 pixels and fall back to a bundled default
                // icon.
                target = Glide.with(applyContext).asBitmap().load(imgUrl).dontAnimate().submit(150, 150)
                isMiniProgram = false
                drawable = "share/default_icon.png"
            }

            // With no callback the Glide request is still submitted, but its result is never read.
            if (callback != null) {
                try {
                    val bitmap: Bitmap = target.get()
                    callback?.onResult(ImageUtils.bitmap2Bytes(bitmap, if (isMiniProgram) MAX_SIZE_MINI_PROGRAM else MAX_SIZE_LINK))
                } catch (e: Exception) {
                    try {
                        // If the network load fails, the fallback asset is decoded and compressed
                        // with the same size limit as the loaded image.
                        val open = applyContext.getAssets().open(drawable)
                        val decodeStream: Bitmap = BitmapFactoryInstrumentation.decodeStream(open)
                        callback?.onResult(ImageUtils.bitmap2Bytes(decodeStream, if (isMiniProgram) MAX_SIZE_MINI_PROGRAM else MAX_SIZE_LINK))
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                    e.printStackTrace()
                }
            }
        })

    }

    private fun generateReq(thumbData: ByteArray?,
                            url: String?, title: String?, description: String?, shareType: ShareType?): SendMessageToWX.Req {
        val req = SendMessageToWX.Req()
        // Link and MiniProgram both become a plain web page message. A null share type, or any
        // type not listed, returns a request with no message or transaction.
        when (shareType) {
            ShareType.Link, ShareType.MiniProgram -> {
                val objLink = WXWebpageObject().apply { webpageUrl = url }
                val msgLink = WXMediaMessage(objLink).apply {
                    this.title = title
                    this.description = description
                    this.thumbData = thumbData
                }
                req.transaction = buildTransaction("webPage")
                req.message = msgLink
            }
            ShareType.Audio -> {
                val objAudio = WXMusicObject().apply { musicUrl = url }
                val msgAudio = WXMediaMessage().apply {
                    mediaObject = objAudio
                    this.title = title
                    this.description = description
                    this.thumbData = thumbData
                }

                req.transaction = buildTransaction("music")
                req.message = msgAudio
            }
            ShareType.Video -> {
                val objVideo = WXVideoObject().apply { videoUrl = url }
                val msgVideo: WXMediaMessage = WXMediaMessage().apply {
                    mediaObject = objVideo
                    this.title = title
                    this.description = description
                    this.thumbData = thumbData
                }

                req.transaction = buildTransaction("video")
                req.message = msgVideo
            }
            ShareType.Img -> {
                // For images, thumbData is used as the image content itself, not as a thumbnail.
                val imgObj = WXImageObject(thumbData)
                val msg = WXMediaMessage()
                msg.mediaObject = imgObj
                req.transaction = buildTransaction("img")
                req.message = msg
            }
            else -> {}
        }
        return req
    }

    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler) {
        // Lets the SDK parse an intent from WeChat and call the given handler; it does nothing
        // while api is null.
        api?.handleIntent(intent, handler)
    }

}
