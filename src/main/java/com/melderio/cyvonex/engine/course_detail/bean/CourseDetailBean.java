package com.melderio.cyvonex.engine.course_detail.bean;

import androidx.annotation.Keep;

/**
 * Teaching content of one lesson from `/pad/api/class/detail`, shown on the pad course detail
 * page. Each field is display text and may be null.
 */
@Keep
public class CourseDetailBean {
    /**
     * Gson fills these by field name, so renaming a field breaks the mapping to the answer's JSON
     * unless a SerializedName keeps the old key.
     */
    private String vocabularies;
    private String sentencePatterns;
    private String objective;

    public String getVocabularies() {
        return vocabularies;
    }

    public void setVocabularies(String vocabularies) {
        this.vocabularies = vocabularies;
    }

    public String getSentencePatterns() {
        return sentencePatterns;
    }

    public void setSentencePatterns(String sentencePatterns) {
        this.sentencePatterns = sentencePatterns;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }
}
