/*
 * Plain holder for evaluation request settings: each of the nine String fields has a matching
 * getter and setter, and with only the implicit no-arg constructor every field stays null until
 * its setter runs. Nothing converts or checks a value on the way in or out, so the first code that
 * needs a number or a flag must parse it itself.
 */
package com.melderio.cyvonex.engine.web.bean;

/**
 * Holds evaluation settings entirely as strings, including the timeout and vad flag, so callers
 * must parse them before using them as numbers or booleans.
 */
public class EvaluatiBean {

    private String refText;
    private String text;
    private String keyWords;
    private String evalMode;
    private String textMode;
    /**
     * Kept as text here but as an int in OriginSpeechResult.ParamBean, so copying across needs a
     * parse such as Integer.parseInt, where "3" gives 3 while null or "" throws
     * NumberFormatException.
     */
    private String rank;
    /**
     * Stored as text; an empty or non-numeric value passes through unchecked.
     */
    private String receiveTimeout;
    /**
     * No parsing happens here, so "true", "1" and null are all stored alike and the reader decides
     * what each one means.
     */
    private String vadEnable;
    private String audioFormat;

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getRank() {

        return rank;
    }

    public String getReceiveTimeout() {
        return receiveTimeout;
    }

    public String getRefText() {
        return refText;
    }

    public String getText() {
        return text;
    }

    public String getTextMode() {
        return textMode;
    }

    public String getVadEnable() {
        return vadEnable;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setReceiveTimeout(String receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextMode(String textMode) {
        this.textMode = textMode;
    }

    public void setVadEnable(String vadEnable) {
        this.vadEnable = vadEnable;
    }

}
