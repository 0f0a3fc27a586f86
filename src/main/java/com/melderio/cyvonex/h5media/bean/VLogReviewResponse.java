package com.melderio.cyvonex.h5media.bean;

/**
 * The vlog review as VlogReviewControl and VlogReviewPagerAdapter read it: the sentences (each a
 * time span of the video with its English and Chinese subtitle, the role that speaks it, and the
 * learner's state on it) and the roles to choose from.
 */
public class VLogReviewResponse {

    public static class VLogReviewItem {
        public long id;
        public long roleId;
        public String englishSubtitle;
        public String chineseSubtitle;
        /** End of the sentence in the video, in ms; the next sentence starts here. */
        public long longEndTime;
        /** The learner's role reads this sentence along. */
        public boolean isRepeatReading;

        /**
         * Per-sentence state used by the review pages, as distinct from the subtitle data above.
         */
        public boolean isShowNext;
        public boolean isShowAgain;
        public boolean showSubtitle;
        public boolean showTranslate;
        public boolean showFollowTranslate;
        public boolean isFirstPlayOver;
        public boolean isRecording;
        public boolean isRecordFinish;
        public float score;
        public String recordUrl;
        public SpeechDetailsBean speechDetailsBean;
    }

    /**
     * isSelect marks the chosen role.
     */
    public static class RoleListDTO {
        public long id;
        public String roleHeadPicUrl;
        public boolean isSelect;
    }
}
