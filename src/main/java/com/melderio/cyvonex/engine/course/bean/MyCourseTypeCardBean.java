package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

/**
 * One course card of the my-course page. cardCode keys the card's lesson list
 * (/course/courselist); cardFormat 1 is an ordered course (level and unit tabs), others are
 * unordered; classType 0 is an AI course. The class type badge (image and label) is optional.
 */
@Keep
public class MyCourseTypeCardBean {
    private String cardCode;
    private String cardShowName;
    private String cardPic;
    private String classTypeImageUrl;
    private String classTypeLabel;
    /**
     * 1 is ordered; any other value, including a missing field read as 0, is unordered.
     */
    private int cardFormat;
    /**
     * 0 is AI, and a missing field also reads as 0, so an answer without classType looks like an
     * AI course.
     */
    private int classType;

    public String getCardCode() {
        return cardCode;
    }

    public String getCardShowName() {
        return cardShowName;
    }

    public String getCardPic() {
        return cardPic;
    }

    public String getClassTypeImageUrl() {
        return classTypeImageUrl;
    }

    public String getClassTypeLabel() {
        return classTypeLabel;
    }

    public int getCardFormat() {
        return cardFormat;
    }

    public int getClassType() {
        return classType;
    }
}
