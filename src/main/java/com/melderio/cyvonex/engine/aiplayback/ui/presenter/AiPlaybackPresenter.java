/*
 * Handles the native side of AI playback commands: it forwards each JavaScript command to the
 * given PBIClassControl and sends the request that unlocks the next lesson. receiveJsData only
 * dispatches; it reads the type tag set by the PlayBack module and hands the matching payload to
 * one control method. unlockNextLesson builds a request bean and creates the call from
 * AiPlayBackService through the base presenter's request utility. It keeps that call in a field
 * and queues it asynchronously, and the result is only logged. cancelRequest extends the base
 * cancellation so that the pending unlock call is cancelled too.
 */
package com.melderio.cyvonex.engine.aiplayback.ui.presenter;

import com.melderio.cyvonex.engine.aiplayback.ui.AiPlayBackService;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.PlayBackData;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.PlayBackJsType;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.UnlockLessonRequestBean;
import com.melderio.cyvonex.engine.aiplayback.ui.inter.AiPlaybackInter;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassControl;
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class AiPlaybackPresenter extends MVPBasePresenter<AiPlaybackInter> {
    private final static String TAG = "PlaybackPresenter";
    /**
     * Holds the latest unlock request. Each unlockNextLesson call replaces it, so cancelRequest
     * can reach only the most recent one.
     */
    private Call<CommonResponse<Boolean>> unlockNextLessonCall;

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // Runs after the base cancellation and targets the unlock call held by this class.
        cancelCall(unlockNextLessonCall);
    }

    public void receiveJsData(PlayBackData data, PBIClassControl classControl) {
        // data.type must be non-null, because a switch on a null enum throws NullPointerException.
        // Only setCanPlayBufferLength passes canPlayBufferLength, destroyAllMedias passes nothing,
        // and the rest pass media. Types without a case, such as pageBack, do nothing here.
        PlayBackJsType type = data.type;
        switch (type) {
            case createMedia:
                classControl.rpCreateMedia(data.media);
                break;
            case config:
                classControl.rpConfig(data.media);
                break;
            case resume:
                classControl.rpResume(data.media);
                break;
            case pause:
                classControl.rpPause(data.media);
                break;
            case destroyAllMedias:
                classControl.rpDestroyAllMedias();
                break;
            case destroyMedias:
                classControl.rpDestroyMedia(data.media);
                break;
            case playMedia:
                classControl.rpPlayMedias(data.media);
                break;
            case seek:
                classControl.rpSeek(data.media);
                break;
            case prepareMedia:
                classControl.rpPrepareMedias(data.media);
                break;
            case setCanPlayBufferLength:
                classControl.rpSetCanPlayBufferLength(data.canPlayBufferLength);
                break;
            case getCurrentBuffer:
                classControl.rpGetCurrentBuffers(data.media);
                break;
        }
    }


    public void unlockNextLesson(long studentId, long lessonId) {

        UnlockLessonRequestBean unlockLessonRequestBean = new UnlockLessonRequestBean();
        unlockLessonRequestBean.studentId = studentId;
        unlockLessonRequestBean.lessonId = lessonId;

        unlockNextLessonCall = getRequestUtil().create(AiPlayBackService.class).unlockNextLesson(unlockLessonRequestBean);
        VKCallBack<CommonResponse<Boolean>> callBack = new VKCallBack<CommonResponse<Boolean>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<Boolean>> call, Response<CommonResponse<Boolean>> response) {
                // Counts as unlocked only when the HTTP exchange succeeded, a body exists and its
                // data is exactly Boolean.TRUE. A null or false data value goes to errorMsg with
                // the HTTP status code.
                if (response != null && response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getData())) {
                    VLog.e(TAG, "AI课解锁成功");
                } else {
                    errorMsg("response error", response.code());
                }
            }

            @Override
            public void errorMsg(String msg, int code) {
                // Only logs; no view method is called, so the view is not told whether unlocking
                // worked.
                VLog.e(TAG, "AI课解锁error" + msg);
            }
        };
        // The field is declared as a Call, so any non-null value takes the second branch and goes
        // through Retrofit2Instrumentation.enqueue with the same callback.
        if (!(unlockNextLessonCall instanceof Call)) {
            unlockNextLessonCall.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(unlockNextLessonCall, callBack);
        }
    }
}
