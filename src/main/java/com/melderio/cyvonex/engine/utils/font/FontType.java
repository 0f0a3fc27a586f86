package com.melderio.cyvonex.engine.utils.font;

/**
 * Font families shipped in the app's assets; typeName is the family name ChangeFontUtil loads
 * (file "fonts/" + typeName + style suffix, e.g. "Roboto-Medium").
 */
public enum FontType {
    /**
     * typeName is the asset file prefix, so renaming it changes which file is loaded.
     */
    ROBOTO("Roboto");

    public final String typeName;

    FontType(String typeName) {
        this.typeName = typeName;
    }
}
