/*
 * Carries the settings of one evaluation request: a reference text fixed at construction, options
 * changed through setters, and two derived checks. isVadType and isConstantType are worked out
 * from useVAD and refTextType each time they are called. Callers therefore need to set both of
 * those before asking, or the checks answer from the defaults.
 */
package com.cyvonex.libraryeva.model;

/** One evaluation request, as SpeechServices fills it and the engine reads it. */
public class EvaluateParam {

    /**
     * Set only by the constructor; with no setter, a different text needs a new instance.
     */
    private String refText;
    private int textMode;
    private String keyWords;
    private boolean willFeedAudio;
    private boolean useMp3;
    private int maxRecordTime;
    /**
     * Null until setRefTextType is called. The checks below compare with ==, so a null type simply
     * counts as neither vad nor cn_rt_recognition, with no exception.
     */
    private RefTextType refTextType;
    private boolean useVAD;
    private long vadSensivity;
    private long vadDuration;
    private long vadMaxRecordDuration;
    private String scoreCoeff;
    private boolean needSensitiveFilter;

    /**
     * Every field other than refText keeps its Java default (false, 0 or null) until a setter
     * changes it.
     */
    public EvaluateParam(String refText) {
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public boolean isWillFeedAudio() {
        return willFeedAudio;
    }

    public void setWillFeedAudio(boolean willFeedAudio) {
        this.willFeedAudio = willFeedAudio;
    }

    public boolean isUseMp3() {
        return useMp3;
    }

    public void setUseMp3(boolean useMp3) {
        this.useMp3 = useMp3;
    }

    public int getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public RefTextType getRefTextType() {
        return refTextType;
    }

    public void setRefTextType(RefTextType refTextType) {
        this.refTextType = refTextType;
    }

    public boolean isUseVAD() {
        return useVAD;
    }

    public void setUseVAD(boolean useVAD) {
        this.useVAD = useVAD;
    }

    /** Front silence, back silence and the cap of a VAD recording, in milliseconds. */
    public void setVadParams(long vadSensivity, long vadDuration, long vadMaxRecordDuration) {
        // The three VAD values can only be set together, through this method.
        this.vadSensivity = vadSensivity;
        this.vadDuration = vadDuration;
        this.vadMaxRecordDuration = vadMaxRecordDuration;
    }

    public long getVadSensivity() {
        return vadSensivity;
    }

    public long getVadDuration() {
        return vadDuration;
    }

    public long getVadMaxRecordDuration() {
        return vadMaxRecordDuration;
    }

    /** A VAD recording: VAD asked for, or the VAD-only evaluation. */
    public boolean isVadType() {
        // For example, useVAD true with en_sentence gives true, and useVAD false with vad also
        // gives true; useVAD false with cn_word gives false.
        return useVAD || refTextType == RefTextType.vad;
    }

    /** Results keep coming while recording (VAD recordings and real-time recognition). */
    public boolean isConstantType() {
        // For example, cn_rt_recognition without VAD gives true, cn_recognition without VAD gives
        // false, and any VAD recording gives true.
        return isVadType() || refTextType == RefTextType.cn_rt_recognition;
    }

    public String getScoreCoeff() {
        return scoreCoeff;
    }

    public void setScoreCoeff(String scoreCoeff) {
        this.scoreCoeff = scoreCoeff;
    }

    public boolean isNeedSensitiveFilter() {
        return needSensitiveFilter;
    }
}
