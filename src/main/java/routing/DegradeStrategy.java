package routing;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * A degrade strategy for a route that ARouter could not find, registered on
 * {@link router.Router#addService(String, DegradeStrategy)} under a path prefix ("" = default).
 * {@code com.cyvonex.android.router.RouterDegradeService} picks the strategy for the lost uri and
 * navigates to the postcard it returns.
 */
public interface DegradeStrategy {

    /**
     * Result meaning "nothing more to navigate": the caller's callback only gets onFound.
     */
    Postcard NO_OP = new Postcard("/__router__/no_op", "__router__");

    /**
     * Result of a strategy that already navigated by itself (e.g. opened the browser); like
     * {@link #NO_OP}, nothing more is navigated.
     */
    Postcard HANDLED = NO_OP;

    /**
     * @param uri the lost route's uri; for a postcard built from a route path, that path
     * @return the postcard to navigate to instead, {@link #HANDLED}/{@link #NO_OP}, or null when this
     * strategy does not handle the uri
     */
    @Nullable
    Postcard resolveDegrade(@Nullable Uri uri);
}
