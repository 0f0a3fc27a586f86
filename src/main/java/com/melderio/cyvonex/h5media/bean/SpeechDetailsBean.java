/*
 * Holds one read-along evaluation's overall score, its accuracy, integrity and fluency sub-scores,
 * the recording URL and the per-item results, all set once in the constructor and then read
 * through getters.
 */
package com.melderio.cyvonex.h5media.bean;

import com.cyvonex.libraryeva.model.EvResult;

import java.util.ArrayList;
import java.util.List;

/** A read-along evaluation's scores as the vlog review shows them (speech.AudioRecorder fills it). */
public class SpeechDetailsBean {

    private int score;
    private int accuracy;
    private int integrity;
    private int fluency;
    private String audioUrl;
    private List<EvResult.Item> details = new ArrayList<>();

    public SpeechDetailsBean(int score, int accuracy, int integrity, int fluency, String audioUrl, List<EvResult.Item> details) {
        this.score = score;
        this.accuracy = accuracy;
        this.integrity = integrity;
        this.fluency = fluency;
        this.audioUrl = audioUrl;
        // The items are copied into the bean's own list, so a null argument leaves it empty and
        // later edits to the caller's list are not seen. getDetails hands out this internal list
        // itself.
        if (details != null) {
            this.details.addAll(details);
        }
    }

    public int getScore() {
        return score;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getIntegrity() {
        return integrity;
    }

    public int getFluency() {
        return fluency;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public List<EvResult.Item> getDetails() {
        return details;
    }
}
