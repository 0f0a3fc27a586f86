package cn.com.cyvonex.libs.hybooster.router;

/**
 * An app-provided rewrite of online URLs to local ones, asked before the module tables.
 */
public interface CustomUrlMapping {
    /** The local URL for the online one, or null/empty to leave it to the tables. */
    String map(String onlineUrl);
}
