package com.cyvonex.libraryeva.model;

/**
 * What is evaluated; value() is the evalMode sent with the init message, the numbers the page
 * uses for it (AudioRecodePresenter). en_word and vad have no page number.
 */
public enum RefTextType {
    en_word(0),
    en_sentence(1),
    en_chapter(2),
    cn_word(10),
    cn_sentence(11),
    cn_chapter(12),
    ai_talk(16),
    en_recognition(100),
    cn_recognition(101),
    cn_rt_recognition(111),
    /**
     * -1 lies outside the page's numbers, so vad is never mistaken for a mode the page selects.
     */
    vad(-1);

    private final int value;

    RefTextType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
