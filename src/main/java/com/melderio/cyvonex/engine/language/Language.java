/*
 * Lists the languages the app can switch to, each with a display name, a numeric type used for
 * storage and lookups, and a tag matched against the server's language names; both lookups return
 * null when nothing matches.
 */
package com.melderio.cyvonex.engine.language;

public enum Language {
    system("system", -1, "system"),
    zh_HK("繁體中文", 0, "zh-HK"),
    zh_TW("繁體中文", 1, "zh-TW"),
    ko_KR("한국어", 2, "ko-KR"),
    en_US("English", 3, "en-US"),
    zh_CN("简体中文", 4, "zh-CN"),
    vi_VN("Tiếng Việt", 5, "vi-VN"),
    ja_JP("日语",6,"ja-jp"),
    ar_AE("العربية",7,"ar-AE"),
    ;

    public final String name;
    public final int type;
    public final String serverName;//服务端配置的语言名

    Language(String name, int type, String serverName) {
        this.name = name;
        this.type = type;
        this.serverName = serverName;
    }

    public static Language getByType(int type){
        for (Language language : values() ) {
            if (language.type == type) {
                return language;
            }
        }
        return null;
    }

    /**
     * Matching ignores case, so "JA-JP" or "ja-JP" both find ja_JP.
     */
    public static Language getByServerName(String serverServerName){
        for (Language language : values() ) {
            if (language.serverName.equalsIgnoreCase(serverServerName)) {
                return language;
            }
        }
        return null;
    }
}
