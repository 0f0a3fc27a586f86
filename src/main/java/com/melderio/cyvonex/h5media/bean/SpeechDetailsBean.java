package com.melderio.cyvonex.h5media.bean;

import com.cyvonex.libraryeva.model.EvResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One read-along result from the speech evaluation: the overall, integrity, fluency and accuracy
 * scores (0-100), the recording's address and the per-word scores.
 */
public class SpeechDetailsBean {
    private int score;
    private int integrity;
    private int fluency;
    private int accuracy;
    private String audioUrl;
    private List<EvResult.Item> details = new ArrayList<>();

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public List<EvResult.Item> getDetails() {
        return details;
    }

    public void setDetails(List<EvResult.Item> details) {
        this.details = details;
    }
}
