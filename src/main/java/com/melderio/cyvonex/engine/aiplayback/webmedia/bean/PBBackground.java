package com.melderio.cyvonex.engine.aiplayback.webmedia.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * Page background sent by the playback page's config call: an image, else a solid colour, else a
 * gradient (colours as "#RRGGBB" strings).
 */
@Keep
public class PBBackground {
    public Image image;
    private String bgColor;
    private List<String> gradualColor;

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getGradualColor() {
        return gradualColor;
    }

    @NonNull
    @Override
    public String toString() {
        return "PBBackground{image=" + image + ", bgColor='" + bgColor + "', gradualColor=" + gradualColor + "}";
    }

    @Keep
    public static class Image {
        public String resUrl;
        /** 0 fit centre, 1 stretch, 2 centre crop. */
        public int fillMode;

        @NonNull
        @Override
        public String toString() {
            return "Image{resUrl='" + resUrl + "', fillMode=" + fillMode + "}";
        }
    }
}
