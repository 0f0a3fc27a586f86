/*
 * Plays videos that pages request under the name "media", through the /media/playvideo route.
 * Study-time tracking extras are added for resources that are not replays. An empty video URL is
 * logged and ignored.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import router.Router;

import video.VideoPlayerHelper;

@Keep
@Module(forWebView=true,forWeex=true,name="media")
public class MediaModule extends HyperModule {

    private static final String TAG = "MediaModule";

    /**
     * Plays directly through VideoPlayerHelper instead of going through a route. The module's
     * context must be an Activity, since it is cast to one.
     */
    private void videoPlayer(String videoUrl, String title) {
        VLog.d(TAG, "videoPlayer videoUrl " + videoUrl);
        if (StringUtil.isNotEmpty(videoUrl)) {
            VideoPlayerHelper.play((Activity) getContext(), videoUrl);
        } else {
            VLog.e(TAG, "videoPlayer videoUrl is empty");
        }
    }

    @JSMethod
    public void customPlayer(@Param("videoUrl") String videoUrl, @Param("videoTitle") String videoTitle, @Param("resourceType") String resourceType,
                             @Param("lessonSN") String sn, @Param("ocId") String ocId) {
        VLog.d(TAG, "customPlayer videoUrl " + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            VLog.e(TAG, "customPlayer videoUrl is empty");
            return;
        }


        Postcard postcard = Router.getInstance().build("/media/playvideo")
                .withString("videoUrl", videoUrl)
                .withString("videoTitle", videoTitle);

        // Tracking is added only for a non-empty resourceType other than replay. The type recorded
        // is always preview video, whatever resourceType was. For example, a replay plays with no
        // tracking extras.
        if (!TextUtils.isEmpty(resourceType) && !resourceType.equals(StudyResourceType.REPLAY.getType())) {
            long odId = 0;
            try {
                // A null or non-numeric ocId is logged and tracked as 0.
                odId = Long.parseLong(ocId);
            } catch (Exception e) {
                Log.e(TAG, "customPlayer odId exception:" + e.getLocalizedMessage());
            }

            postcard.withBoolean("_isTrackTime", true)
                    .withString("_trackTimeType", StudyResourceType.PREVIEW_VIDEO.getType())
                    .withString("_trackTimeSid", AccountManager.getInstance().getLatestStudentId())
                    .withString("_trackTimeSN", sn)
                    .withLong("_trackTimeOCID", odId);
        }
        postcard.navigation();

    }
}
