package com.melderio.cyvonex.engine.aiplayback.ui;

import com.melderio.cyvonex.engine.aiplayback.ui.bean.UnlockLessonRequestBean;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * AI lesson requests of the playback screen.
 */
public interface AiPlayBackService {

    /**
     * Unlocks the lesson after the one played; data is true when a lesson was unlocked.
     */
    @POST("/app/api/ai/lesson/unlockNext")
    Call<CommonResponse<Boolean>> unlockNextLesson(@Body UnlockLessonRequestBean body);
}
