/*
 * Routes a learner from course data into one of two classroom paths: a self-hosted live or
 * playback room opened through Router paths, or a talk room joined or replayed through
 * ClassroomHelper. One shared instance holds the jump-notification receiver and the talk-room
 * callback adapter, both created on the first enterTalkClassRoom call and reused afterwards.
 * Talk-room results flow from ClassroomHelper into TalkCallbackImpl, which records a RoomTrace
 * event and then forwards to whichever OnTalkRoomCallback the latest enter call supplied. The
 * receiver may navigate to a homework URL taken from its JSON extras. Callers choose a path with
 * isTalkClass, which treats roomType "1" as a talk room.
 */
package com.melderio.cyvonex.engine.course_detail.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType;
import com.melderio.cyvonex.engine.business.study.time.TalkRoomParams;
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogData;
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.course_detail.R;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean;
import com.melderio.cyvonex.engine.course_detail.interfaces.OnTalkRoomCallback;
import com.melderio.cyvonex.engine.course_detail.trace.RoomTrace;
import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import router.Router;

import java.util.Locale;

import classroom.ClassroomHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseRoomUtil {

    private static final String TAG = "CourseRoomUtil";

    /**
     * Created and registered by the first enterTalkClassRoom call; once non-null it is never
     * registered again, so repeated entries do not add duplicate receivers.
     */
    private ClassOverBroadcast mClassOverBroadcast;
    /**
     * Reused across talk-room entries; each entry overwrites its target callback and enter URL, so
     * only the most recent caller receives results.
     */
    private TalkCallbackImpl mClassCallback;


    private CourseRoomUtil() {

    }

    /**
     * The JVM builds the holder's instance once, on first access to CourseRoomHelper, so
     * concurrent first calls still share one object and its receiver and callback state.
     */
    public static CourseRoomUtil getInstance() {
        return CourseRoomHelper.INSTANCE;
    }

    public static class CourseRoomHelper {
        public static final CourseRoomUtil INSTANCE = new CourseRoomUtil();

        private CourseRoomHelper() {
        }
    }


    /**
     * Opens the live self-hosted classroom; a scheduleId of zero or below is treated as
     * unsupported and only shows a toast. Numeric id and time become strings by concatenation with
     * "", e.g. scheduleId 8123 becomes "8123".
     */
    public void enterSelfClassRoom(Context mContext, CourseBean mCourseBean, String unitLevel) {
        if (mCourseBean.getScheduleId() <= 0) {
            ShowUtils.showToast(mContext, LanguageUtil.getLanguage(mContext, R.string.config_unsupported_room_type));
            return;
        }
        Router.getInstance().build("/classroom/online")
                .withString("scheduleId", mCourseBean.getScheduleId() + "")
                .withString("classTime", mCourseBean.getScheduleTime() + "")
                .withString("unitLevel", unitLevel)
                .withString("courseTitle", mCourseBean.getLessonTopic())
                .withString("tAvatar", mCourseBean.getTeacherAvatar())
                .withString("tName", mCourseBean.getTeacherShowName())
                .navigation();
    }


    /**
     * Records the replay entry, then opens the playback path. Here unitLevel carries the lesson
     * number, and the _trackTime extras pass the REPLAY resource type, the default child from
     * AccountManager and the schedule id as a long.
     */
    public void enterSelfReplayRoom(CourseBean mCourseBean) {
        RoomTrace.getInstance().triggerEnterReplay();
        Router.getInstance().build("/classroom/playback")
                .withString("scheduleId", mCourseBean.getScheduleId() + "")
                .withString("unitLevel", mCourseBean.getLessonNumber())
                .withString("courseTitle", mCourseBean.getLessonTopic())
                .withString("tAvatar", mCourseBean.getTeacherAvatar())
                .withString("tName", mCourseBean.getTeacherShowName())
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeType", StudyResourceType.REPLAY.getType())
                .withString("_trackTimeSid", AccountManager.getInstance().getDefaultChild())
                .withLong("_trackTimeOCID", mCourseBean.getScheduleId())
                .navigation();
    }


    /**
     * Joins a talk room through ClassroomHelper.joinRoom2. The language tag and the Locale both
     * come from LanguageUtil.sLastLanguageType, so they describe the same language; isRight and
     * roadmap are traced and passed through unchanged.
     */
    public void enterTalkClassRoom(Activity activity, CourseRoomBean mCourseBean, boolean isRight, String roadmap, @NonNull OnTalkRoomCallback talkRoomCallback) {
        VLog.d(TAG, "enterTalkClassRoom hasDinoRights:" + isRight + " aiHomeworkUrl:" + roadmap);
        VLog.d(TAG, "enterTalkClassRoom callback: " + talkRoomCallback);
        VLog.d(TAG, "enterTalkClassRoom class callback: " + mClassCallback);


        RoomTrace.getInstance().triggerEnterTalkRoom(mCourseBean.enterUrl, isRight, roadmap);
        // getTalkLanguage falls back to "en" for any type it does not list.
        final String language = getTalkLanguage(LanguageUtil.sLastLanguageType);
        final Locale locale = LanguageUtil.getLocaleFromLanguageId(LanguageUtil.sLastLanguageType);

        // The receiver is registered on the application context, so it outlives any single
        // activity. RECEIVER_NOT_EXPORTED limits it to broadcasts from inside the app.
        if (mClassOverBroadcast == null) {
            mClassOverBroadcast = new ClassOverBroadcast();
            IntentFilter filter = new IntentFilter("TKKidStudentNeedJumpNotification");
            Context appContext = activity.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.registerReceiver(mClassOverBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(mClassOverBroadcast, filter);
            }
        }
        // The adapter must be wired before joinRoom2, since ClassroomHelper reports through it;
        // setting the enter URL here is what lets its error traces name the room being joined.
        if (mClassCallback == null) {
            mClassCallback = new TalkCallbackImpl();
        }
        mClassCallback.setTalkRoomCallback(talkRoomCallback);
        mClassCallback.setEnterUrl(mCourseBean.enterUrl);
        ClassroomHelper.joinRoom2(activity, mCourseBean.serial, mCourseBean.password, mCourseBean.nickName, mCourseBean.pid, language, locale, isRight, roadmap, mClassCallback);
    }

    /**
     * An empty replay URL means there is nothing to play, so the bean's replay tip is shown
     * instead. Otherwise the shared TalkRoomParams singleton is marked as replay and filled with
     * lesson, student and schedule ids, so these values are in place before joinPlaybackVideo
     * runs.
     */
    public void enterTalkReplayRoom(Activity activity, String ReplayUrl, CourseBean mCourseBean) {
        if (!StringUtil.isEmpty(ReplayUrl)) {
            RoomTrace.getInstance().triggerEnterTalkReplay(ReplayUrl);
            TalkRoomParams.INSTANCE.setReplay(true);
            TalkRoomParams.INSTANCE.setLessonSN(mCourseBean.getLessonSn());
            TalkRoomParams.INSTANCE.setStudentId(String.valueOf(mCourseBean.getStudentId()));
            TalkRoomParams.INSTANCE.setOcId(mCourseBean.getScheduleId());
            ClassroomHelper.joinPlaybackVideo(activity, ReplayUrl);
        } else {
            ShowUtils.showToast(activity, mCourseBean.getReplayTips());
        }
    }

    /**
     * Maps a language type to the tag ClassroomHelper receives; each listed type gets a fixed tag,
     * e.g. zh_HK yields "zh-TW", and any unlisted type keeps the "en" default.
     */
    public String getTalkLanguage(int type) {
        String language = "en";
        if (type == Language.en_US.type) {
            language = "en";
        } else if (type == Language.ko_KR.type) {
            language = "ko-KR";
        } else if (type == Language.zh_HK.type) {
            language = "zh-TW";
        } else if (type == Language.zh_CN.type) {
            language = "zh-CN";
        } else if (type == Language.vi_VN.type) {
            language = "vi-VN";
        } else if (type == Language.ja_JP.type) {
            language = "ja";
        } else if (type == Language.ar_AE.type) {
            language = "ar";
        }
        return language;
    }

    /**
     * A talk room is one whose roomType is exactly "1"; a null bean, a null roomType or any other
     * value gives false. TextUtils.equals compares null without throwing.
     */
    public boolean isTalkClass(CourseRoomBean mCourseBean) {
        if (mCourseBean != null) {
            return TextUtils.equals(mCourseBean.roomType, "1");
        }
        return false;
    }

    /**
     * Same rule as the CourseRoomBean overload, applied to replay data.
     */
    public boolean isTalkClass(CourseReplayBean mCourseBean) {
        if (mCourseBean != null) {
            return TextUtils.equals(mCourseBean.roomType, "1");
        }
        return false;
    }





    /**
     * Adapter between ClassroomHelper's callback interface and OnTalkRoomCallback. Every event is
     * traced first and forwarded only when a target is set, so with a null target the trace still
     * happens.
     */
    public static class TalkCallbackImpl implements ClassroomHelper.ClassroomCallback {

        private OnTalkRoomCallback talkRoomCallback;

        private String enterUrl;

        private TalkCallbackImpl() {
        }

        @Override
        public void errorCallBack(int errorCode, String message) {
            // Both error paths record the same trace, tagged with the URL of the room being
            // joined.
            RoomTrace.getInstance().triggerEnterTalkRoomError(enterUrl, message, errorCode);
            if (talkRoomCallback != null) {
                talkRoomCallback.errorCallBack(errorCode, message);
            }
        }

        @Override
        public void joinRoomComplete() {
            VLog.i(TAG, "joinRoomComplete callback: " + talkRoomCallback);
            RoomTrace.getInstance().triggerEnterTalkRoomSuccess();
            if (talkRoomCallback != null) {
                talkRoomCallback.joinRoomComplete();
            }
        }

        @Override
        public void onEnterRoomFailed(int errorCode, String message) {
            RoomTrace.getInstance().triggerEnterTalkRoomError(enterUrl, message, errorCode);
            if (talkRoomCallback != null) {
                talkRoomCallback.onEnterRoomFailed(errorCode, message);
            }
        }


        public void setTalkRoomCallback(OnTalkRoomCallback talkRoomCallback) {
            this.talkRoomCallback = talkRoomCallback;
        }

        public void setEnterUrl(String enterUrl) {
            this.enterUrl = enterUrl;
        }
    }


    /**
     * Receiver for the jump notification registered in enterTalkClassRoom; its private constructor
     * limits creation to this class and CourseRoomUtil.
     */
    public static class ClassOverBroadcast extends BroadcastReceiver {

        private ClassOverBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the auto-track helper before any filtering, so mismatched
            // actions are reported too.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            VLog.d(TAG, "onReceive action: " + intent.getAction());
            // The action is compared without regard to case; anything else is logged and ignored.
            if (!"TKKidStudentNeedJumpNotification".equalsIgnoreCase(action)) {
                VLog.w(TAG, "action mismatch");
                return;
            }

            // A broadcast with no extras does nothing, not even a trace.
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                String extraData = bundle.getString("extradata", null);
                // The raw extras are traced before the empty check, so an empty or missing value
                // is still recorded.
                RoomTrace.getInstance().triggerTalkAIPractice(extraData);
                if (TextUtils.isEmpty(extraData)) {
                    VLog.w(TAG, "extra data is null");
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(extraData);
                    // Missing keys fall back to false or "", which blocks the jump. The jump needs
                    // all three: e.g.
                    // {"clickJump":true,"aiPracticeEquity":true,"aiHomeworkUrl":"u"} routes to u,
                    // while aiPracticeEquity false only records the click trace.
                    boolean clickJump = jo.optBoolean("clickJump", false);
                    boolean aiPracticeEquity = jo.optBoolean("aiPracticeEquity", false);
                    String aiHomeworkUrl = jo.optString("aiHomeworkUrl", "");

                    RoomTrace.getInstance().clickTalkAIPractice(clickJump, aiHomeworkUrl);
                    if (clickJump && aiPracticeEquity && !TextUtils.isEmpty(aiHomeworkUrl)) {
                        RouterProxy.disPatcherRoute(aiHomeworkUrl)
                                .withString("url", aiHomeworkUrl)
                                .navigation(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a cancelable dialog with one confirm button, built from the activity's localized
     * strings; tapping it calls dismissLoadingDialog on the same CommonDialogUtils and reports the
     * click to the auto-track helper.
     */
    public void onReceiveClassOut(Activity activity) {
        CommonDialogUtils commonDialogUtils = new CommonDialogUtils();
        CommonDialogData commonDialogData = new CommonDialogData();
        commonDialogData.right = activity.getString(R.string.config_language_sure);
        commonDialogData.content = activity.getString(R.string.config_class_force_exit);
        commonDialogData.canCancel = true;
        commonDialogData.title = activity.getString(R.string.config_VKFeedackAddImage_Tip_Title);
        // The lambda captures commonDialogUtils, so the dismiss reaches the instance that showed
        // the dialog.
        commonDialogData.rightClick = v -> {
            if (commonDialogUtils != null) {
                commonDialogUtils.dismissLoadingDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        commonDialogUtils.showCommonDialog(activity, commonDialogData);
    }

}
