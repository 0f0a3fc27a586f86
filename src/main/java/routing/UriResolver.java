package routing;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * Gives back the uri a route was requested with, from a postcard's uri and extras.
 *
 * <p>{@code RouterPathReplaceService} packs an app uri such as {@code vkgstudy://app/browser} (or a
 * bare path) into {@code vkgstudy://__router__group/app/browser} so that ARouter takes the whole
 * of it as the route path. This undoes that packing, so degrade strategies see
 * {@code vkgstudy://app/browser?...} again. Other uris (e.g. http links) come back unchanged.</p>
 */
public final class UriResolver {

    /** Authority that RouterPathReplaceService puts on packed uris. */
    public static final String ROUTER_GROUP_AUTHORITY = "__router__group";

    private UriResolver() {
    }

    /**
     * @param extras the postcard's extras; their raw uri (ARouter.RAW_URI) is used when uri is null
     * @param uri    the uri the postcard was built with, may be null
     */
    @Nullable
    public static Uri resolve(@Nullable Bundle extras, @Nullable Uri uri) {
        // A postcard built from a string path carries no uri, so the original string kept under
        // RAW_URI is parsed instead.
        if (uri == null && extras != null) {
            String raw = extras.getString(ARouter.RAW_URI);
            if (!TextUtils.isEmpty(raw)) {
                uri = Uri.parse(raw);
            }
        }
        if (uri == null) {
            return null;
        }
        // Only packed uris are rewritten.
        if (!ROUTER_GROUP_AUTHORITY.equals(uri.getAuthority())) {
            return uri;
        }
        List<String> segments = uri.getPathSegments();
        // A packed uri with no path has nothing to unpack.
        if (segments.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(segments.get(0));
        for (int i = 1; i < segments.size(); i++) {
            builder.appendPath(segments.get(i));
        }
        // The encoded query and fragment are copied as they are, so escapes are neither decoded
        // nor encoded twice.
        builder.encodedQuery(uri.getEncodedQuery());
        builder.encodedFragment(uri.getEncodedFragment());
        return builder.build();
    }
}
