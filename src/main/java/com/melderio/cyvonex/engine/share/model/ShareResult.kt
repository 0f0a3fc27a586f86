package com.melderio.cyvonex.engine.share.model

/**
 * Outcome of a share, as reported to the page (0 success, 1 failed, 2 cancel).
 */
enum class ShareResult {
    /**
     * Ordinals 0, 1 and 2 line up with the codes the page gets, so keep this order.
     */
    SUCCESS,
    FAILED,
    CANCEL,
}
