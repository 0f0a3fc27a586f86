/*
 * Sets up the classroom room client and joins rooms. initialize configures screen scaling, device
 * handling and the feature and customization singletons. joinRoom2 then sets the locale, registers
 * listeners and sends the join parameters. Every room event is logged through ClassroomLog. Only
 * join completion, entry failure and join codes other than 0 and 112 reach the caller's
 * ClassroomCallback, while a kick-out with result 401 is posted on the default EventBus as a
 * ClassOutEvent.
 */
package classroom;

import android.app.Activity;
import android.app.Application;

import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.interfaces.MeetingNotify;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.obnovex.customized.activity.OneToOneCustomziedActivity;
import com.cyvonex.international.module_obnovex.R;
import com.cyvonex.international.module_obnovex.bean.ClassOutEvent;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceCompat;
import org.greenrobot.eventbus.EventBus;
import roomlog.ClassroomLog;

@Instrumented
public class ClassroomHelper {

    /**
     * Writes only to process-wide singletons and the device helper, so nothing set here belongs to
     * a single room join.
     */
    public static void initialize(Application application) {
        ScreenScale.init(application);
        // DeviceCompat is set up only when Tools.phoneIsSony returns false, and on those phones
        // this step is skipped.
        if (!Tools.phoneIsSony(application)) {
            DeviceCompat.init(application);
        }

        FunctionSetManage.getInstance().setAppName(R.string.app_name);
        FunctionSetManage.getInstance().setAppLogo(R.drawable.tk_logo);
        FunctionSetManage.getInstance().setCarshEnterprise("demo_classroom");
        // 配置功能
        FunctionSetManage.getInstance().setIsSkipDeviceTesting(application, true);
        FunctionSetManage.getInstance().setIsSkipCrashHandleDialog(false);
        FunctionSetManage.getInstance().setIsGuide(application, true);
        FunctionSetManage.getInstance().setMaxVolume(0.5f);

        CustomizedManage.getInstance().setIsShowCustomizedGift(true);
        CustomizedManage.getInstance().setOnetoOne(OneToOneCustomziedActivity.class);

        FunctionSetManage.getInstance().setIsSkipDeviceTesting(application, true);
        FunctionSetManage.getInstance().setHidePermissionDialog(true);
    }

    /**
     * Every branch checks callback for null, so a null callback is allowed and events are then
     * only logged.
     */
    public static void registerMeetingCallbacks(ClassroomCallback callback) {
        RoomClient.getInstance().regiestInterface(new MeetingNotify() {
            @Override
            public void joinRoomComplete() {
                ClassroomLog.log("joinRoomComplete");
                if (callback != null) {
                    callback.joinRoomComplete();
                }
            }

            @Override
            public void onLeftRoomComplete() {
                ClassroomLog.log("onLeftRoomComplete");
            }

            @Override
            public void onEnterRoomFailed(int code, String msg) {
                ClassroomLog.log("onEnterRoomFailed:" + code + "  desc:" + msg);
                if (callback != null) {
                    callback.onEnterRoomFailed(code, msg);
                }
            }

            @Override
            public void onCameraDidOpenError() {
                ClassroomLog.log("onCameraDidOpenError");
            }

            @Override
            public void onWarning(int warningCode) {
                ClassroomLog.log("onWarning code:" + warningCode);
            }

            @Override
            public void onClassBegin() {
                ClassroomLog.log("onClassBegin");
            }

            @Override
            public void onClassDismiss() {
                ClassroomLog.log("onClassDismiss");
            }

            @Override
            public void onKickOut(int res, String fromId) {
                ClassroomLog.log("onKickOut res:" + res + "  fromId:" + fromId);
                // A kick-out with result 401 posts the ClassOutEvent, and any other result is only
                // logged. In neither case is the ClassroomCallback told.
                if (res == 401) {
                    EventBus.getDefault().post(new ClassOutEvent());
                }
            }

            @Override
            public void onOpenEyeProtection(boolean ison) {
                ClassroomLog.log("onOpenEyeProtection isOpen:" + ison);
            }

        }, new JoinmeetingCallBack() {
            @Override
            public void callBack(int code) {
                ClassroomLog.log("JoinmeetingCallBack callBack code:" + code);
                // Codes 0 and 112 are passed over. Any other code reaches errorCallBack with the
                // fixed text "classroom error". For example, code 5 gives errorCallBack(5,
                // "classroom error").
                if (code != 112 && code != 0) {
                    if (callback != null) {
                        callback.errorCallBack(code, "classroom error");
                    }
                }
            }
        });
    }

    /**
     * The locale and listeners are set before RoomClient.joinRoom is called, so they are already
     * in place when the join starts. aiPracticeEquity and aiHomeworkUrl travel only inside the
     * extradata string.
     */
    public static void joinRoom2(
            final Activity activity, String room, String pass,
            String name, String userid, String lang, Locale locale,
            boolean aiPracticeEquity, String aiHomeworkUrl,
            ClassroomCallback callback
    ) {

        FunctionSetManage.getInstance().setLocale(locale);
        registerMeetingCallbacks(callback);

        HashMap<String, Object> params = new HashMap<>();
        params.put("serial", room);
        params.put("password", pass);
        params.put("nickname", name);
        // userrole goes in as the Integer 2, while clientType is the String "2". The two keys
        // therefore carry different types, and neither is a parameter.
        params.put("userrole", 2);
        params.put("userid", userid);
        params.put("clientType", "2");
        params.put("lang", lang);
        JSONObject object = new JSONObject();
        // Android's JSONObject.put removes the key when the value is null, so a null aiHomeworkUrl
        // leaves extradata holding only aiPracticeEquity.
        try {
            object.put("aiPracticeEquity", aiPracticeEquity);
            object.put("aiHomeworkUrl", aiHomeworkUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // extradata is sent as a JSON string, not as a nested map. For example, it could be
        // {"aiPracticeEquity":true,"aiHomeworkUrl":"u"}.
        params.put("extradata", JSONObjectInstrumentation.toString(object));
        RoomClient.getInstance().joinRoom(activity, params);
    }

    /**
     * Unlike joinRoom2, this sets no locale and registers no listeners. The URL goes to RoomClient
     * unchanged.
     */
    public static void joinPlaybackVideo(Activity activity, String videoUrl) {
        RoomClient.getInstance().joinPlayMp4Back(activity, videoUrl);
    }

    /**
     * errorCallBack carries the join result codes other than 0 and 112, always with the same
     * message text.
     */
    public interface ClassroomCallback {

        void joinRoomComplete();

        void onEnterRoomFailed(int code, String msg);

        void errorCallBack(int code, String msg);
    }
}
