package com.melderio.cyvonex.engine.share.model;

/**
 * A share request parsed from an old-style share URL: the data to share and the id the page
 * wants its answer under (empty when it wants none).
 */
public class SchemeShareData {
    public final ShareDataBean dataBean;
    /**
     * Never null when built by ShareSchemeParser.parse; empty means no answer is sent back.
     */
    public final String responseId;

    public SchemeShareData(ShareDataBean dataBean, String responseId) {
        this.dataBean = dataBean;
        this.responseId = responseId;
    }
}
