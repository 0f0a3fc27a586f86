package com.melderio.cyvonex.h5media.bean;

import com.cyvonex.libraryeva.model.EvResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One read-along result from the speech evaluation (speech.AudioRecorder): the overall, accuracy,
 * integrity and fluency scores (0-100), the recording's address and the per-word scores.
 */
public class SpeechDetailsBean {
    private final int score;
    private final int accuracy;
    private final int integrity;
    private final int fluency;
    private final String audioUrl;
    private final List<EvResult.Item> details;

    public SpeechDetailsBean(int score, int accuracy, int integrity, int fluency, String audioUrl,
                             List<EvResult.Item> details) {
        this.score = score;
        this.accuracy = accuracy;
        this.integrity = integrity;
        this.fluency = fluency;
        this.audioUrl = audioUrl;
        // the review adds words to this list when the evaluator gave none
        this.details = details == null ? new ArrayList<>() : new ArrayList<>(details);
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
