package com.cyvonex.libraryeva.chivox.model;

/**
 * The server's "view" object as Gson maps it (VoiceEvaluator.buildEvResult); result is the view's
 * own copy, read by SpeechServices through OriginSpeechResult.ChivoxResultBean.
 */
public class ChivoxResult {

    public String audioUrl;
    public Result result;

    public static class Result {
        public int accuracy;
        public int integrity;
        public int overall;
        public int wavetime;
        public Fluency fluency;
        public Info info;

        public class Info {
            public int tipId;
        }
    }

    public static class Fluency {
        public int overall;
    }
}
