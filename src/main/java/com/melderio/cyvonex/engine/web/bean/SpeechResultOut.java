/*
 * Pairs a SpeechResult object with a serverResult string, with getters, setters and a no-arg
 * constructor that leaves both null. It implements Serializable directly rather than through
 * BaseAudioRecodeType.
 */
package com.melderio.cyvonex.engine.web.bean;

import java.io.Serializable;

public class SpeechResultOut implements Serializable {

    private SpeechResult result;
    private String serverResult;

    public SpeechResultOut(SpeechResult result, String serverResult) {
        this.result = result;
        this.serverResult = serverResult;
    }

    public SpeechResultOut(){}

    public SpeechResult getResult() {
        return result;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setResult(SpeechResult result) {
        this.result = result;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }

}
