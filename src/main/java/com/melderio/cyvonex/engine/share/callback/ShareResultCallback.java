package com.melderio.cyvonex.engine.share.callback;

import com.melderio.cyvonex.engine.share.model.ShareChannel;
import com.melderio.cyvonex.engine.share.model.ShareResult;

/**
 * Told how a share ended and on which channel (null when it failed before one was chosen).
 */
public interface ShareResultCallback {
    /**
     * Check shareChannel for null before use; shareResult always carries the outcome.
     */
    void onResult(ShareChannel shareChannel, ShareResult shareResult);
}
