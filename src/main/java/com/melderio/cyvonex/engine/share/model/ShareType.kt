package com.melderio.cyvonex.engine.share.model

/**
 * What is shared: an image, a web link, a WeChat mini program, audio or video.
 */
enum class ShareType {
    Img,
    Link,
    MiniProgram,
    Audio,
    Video,
    ;

    companion object {
        /**
         * Matches the page's type name ignoring case ("img", "link", "miniprogram", "audio",
         * "video"); an unknown name is a link.
         */
        fun parseType(type: String?): ShareType {
            if (type.isNullOrEmpty()) {
                return Link
            }
            // Matching is against the constant names, so "MINIPROGRAM" and "miniProgram" both give
            // MiniProgram; renaming a constant changes what pages must send.
            return values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: Link
        }
    }
}
