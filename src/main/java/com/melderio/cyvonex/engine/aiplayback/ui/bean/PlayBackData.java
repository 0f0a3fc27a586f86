package com.melderio.cyvonex.engine.aiplayback.ui.bean;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melderio.cyvonex.engine.aiplayback.webmedia.bean.PBBackground;

/**
 * One call of the page's "playback" bridge, posted on the event bus by PlayBack for
 * AiPlayBackActivity: the call type and its arguments as the page sent them (media is the raw JSON
 * string); the background argument is parsed into a PBBackground.
 */
public class PlayBackData {
    public PlayBackJsType type;
    public String media;
    public PBBackground background;
    /**
     * Kept as text; rpSetCanPlayBufferLength parses it.
     */
    public String canPlayBufferLength;

    @NonNull
    @Override
    public String toString() {
        return "PlayBackData{type=" + type + ", media='" + media + "', background=" + background
                + ", canPlayBufferLength='" + canPlayBufferLength + "'}";
    }

    public static class Builder {
        /**
         * build returns this same instance, so changes made through the Builder afterwards still
         * reach it.
         */
        private final PlayBackData data = new PlayBackData();

        public static Builder obtain() {
            return new Builder();
        }

        public Builder withType(PlayBackJsType type) {
            data.type = type;
            return this;
        }

        public Builder withMedia(String media) {
            data.media = media;
            return this;
        }

        /**
         * An empty or malformed background leaves the field null, so the page keeps its current
         * background.
         */
        public Builder withBackground(String background) {
            if (background == null || background.isEmpty()) {
                return this;
            }
            try {
                // Unknown keys are ignored and missing ones stay null, so JSON of another shape
                // still yields a PBBackground; syntax and type errors leave the field null.
                data.background = new Gson().fromJson(background, PBBackground.class);
            } catch (JsonSyntaxException e) {
                data.background = null;
            }
            return this;
        }

        public Builder withCanPlayBufferLength(String canPlayBufferLength) {
            data.canPlayBufferLength = canPlayBufferLength;
            return this;
        }

        public PlayBackData build() {
            return data;
        }
    }
}
