package routing;

import android.net.Uri;

/**
 * Rewrites a uri before ARouter resolves it; looked up by path prefix in
 * {@link router.Router#replaceStrategies} ("" = default) by
 * {@code com.cyvonex.android.router.RouterPathReplaceService}. Must not return null.
 */
public interface PathReplaceStrategy {

    /**
     * Return the given uri itself when no rewrite applies.
     */
    Uri replace(Uri uri);
}
