/*
 * Scores a spoken reading through the evaluation service's single shared instance. startEvaluate
 * checks the record permission, stores the app id and the latest student id through
 * SpeechInitializer, initialises the service, and resets it if its status is non-zero. It then
 * starts the service with the text and limits, and forwards the service's callback to the caller's
 * ResultCallback. Errors pass on their code and message, and results are folded into a
 * SpeechDetailsBean. cancel resets the same shared service, so it stops whichever evaluation is
 * running.
 */
package speech;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.chivox.model.ChivoxResult;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.h5media.bean.SpeechDetailsBean;

import speechconfig.SpeechInitParams;
import speechinit.SpeechInitializer;

/**
 * Read-along evaluation for native screens (the vlog review): records the child reading the text
 * and scores it through EvaluateService. Error code 0 is the missing record permission.
 */
public class AudioRecorder {

    /**
     * Eager singleton with no state of its own; all evaluation state lives in the shared
     * EvaluateService.
     */
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /** Scores the child reading text, recording for at most time seconds. */
    public void startEvaluate(Activity activity, String text, int time, RefTextType refTextType, boolean useMp3, ResultCallback callback) {
        // Checked before any service work. On refusal the callback gets code 0 at once, on the
        // caller's thread, and nothing is recorded.
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(0, "no record permission");
            return;
        }
        // the app's own scoring app id, as SpeechServices.init(boolean) gives it
        SpeechInitializer.initialize(new SpeechInitParams("YOUR_APP_ID", AccountManager.getInstance().getLatestStudentId()));
        EvaluateService service = EvaluateService.getService();
        service.init(activity, AppHelper.isDebug());
        // A service left in a non-zero status is reset first, so start always runs on a service in
        // status 0.
        if (service.getStatus() != 0) {
            service.reset();
        }
        EvaluateParam param = new EvaluateParam(text);
        param.setTextMode(0);
        param.setRefTextType(refTextType);
        // Seconds to milliseconds: time 15 gives 15000.
        param.setMaxRecordTime(time * 1000);
        param.setUseMp3(useMp3);
        service.start(param, new EvaluateCallback() {
            @Override
            public void onVolume(float volume) {
            }

            @Override
            public void onError(EvError error) {
                callback.onError(error.getCode(), error.getMessage());
            }

            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onResult(EvResult result) {
                // The detailed scores may be absent. A missing block, or a missing fluency part
                // inside it, becomes 0, while the overall score is still rounded (86.6 gives 87).
                ChivoxResult.Result scores = result.getChivoxResult().result;
                callback.onResult(new SpeechDetailsBean(Math.round(result.getScore()),
                        scores == null ? 0 : scores.accuracy, scores == null ? 0 : scores.integrity,
                        scores == null || scores.fluency == null ? 0 : scores.fluency.overall,
                        result.getAudioUrl(), result.getDetails()));
            }
        });
    }

    /** Drops the running evaluation. */
    public void cancel() {
        // Resets the shared service, so this drops any evaluation started through it, not only one
        // started by this class.
        EvaluateService.getService().reset();
    }

    /**
     * Each successful start ends in either onResult or onError. The permission error arrives on
     * the caller's thread; the others arrive on whatever thread the service calls back on.
     */
    public interface ResultCallback {

        void onResult(SpeechDetailsBean speechDetailsBean);

        void onError(int errorCode, String error);
    }
}
