/*
 * Holds one evaluation result as plain fields with a getter or setter per field and no logic of
 * its own. Producers fill it through the setters. Because the JSON conversion goes by field name,
 * renaming a field changes the key that the reading side sees.
 */
package com.cyvonex.libraryeva.model;

import com.cyvonex.libraryeva.chivox.model.ChivoxResult;

import java.io.File;
import java.util.List;

/**
 * One evaluation result (VoiceEvaluator.buildEvResult). SpeechServices turns it to JSON and reads
 * it back as OriginSpeechResult, so the field names are the ones that class reads.
 */
public class EvResult {

    /**
     * The request this result answers; it is null until setParam is called.
     */
    private EvaluateParam param;
    private String serverResult;
    private ChivoxResult chivoxResult;
    private String scoreID;
    /**
     * Starts false, so a result counts as not the last one unless the producer marks it with
     * setLast(true).
     */
    private boolean last;
    private String type;
    private File recordFile;
    private File wavFile;
    private String audioUrl;
    private String longTermUrl;
    private int vadStatus;
    /**
     * start, end and total start at 0 and are stored exactly as given, with no check of their
     * order or sign.
     */
    private long start;
    private long end;
    private long total;
    private String riskLevel;
    private String recognitionStr;
    /**
     * The overall score is a float while each Item score is an int; both stay 0 when never set.
     */
    private float score;
    private String tips;
    /**
     * Null until setDetails is called, so readers of getDetails must allow for a missing list.
     */
    private List<Item> details;

    public EvaluateParam getParam() {
        return param;
    }

    public void setParam(EvaluateParam param) {
        this.param = param;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }

    public ChivoxResult getChivoxResult() {
        return chivoxResult;
    }

    public void setChivoxResult(ChivoxResult chivoxResult) {
        this.chivoxResult = chivoxResult;
    }

    public void setScoreID(String scoreID) {
        this.scoreID = scoreID;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setType(String type) {
        this.type = type;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public File getWavFile() {
        return wavFile;
    }

    public void setWavFile(File wavFile) {
        this.wavFile = wavFile;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public void setLongTermUrl(String longTermUrl) {
        this.longTermUrl = longTermUrl;
    }

    public void setVadStatus(int vadStatus) {
        this.vadStatus = vadStatus;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setRecognitionStr(String recognitionStr) {
        this.recognitionStr = recognitionStr;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<Item> getDetails() {
        return details;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in this result.
     */
    public void setDetails(List<Item> details) {
        this.details = details;
    }

    /** One scored word or character. */
    public static class Item {

        /**
         * The scored word or character; it is null until setWord is called.
         */
        private String word;
        /**
         * Whole-number score of this unit, 0 until set.
         */
        private int score;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
