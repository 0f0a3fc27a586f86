// Common steps of the stand-in's handlers: the app code check (every app request carries the
// "app" header set by VKCommonInterceptor), method check and error trapping.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Subclasses implement only serve. Each request first passes the app-code check, and then any
 * RuntimeException thrown by serve is turned into a 500 SERVER_ERROR answer carrying the
 * exception's message, or the text "null" when it has none. An IOException is not caught and goes
 * on to the caller.
 */
abstract class BaseHandler implements HttpHandler {

    protected final Store store;

    BaseHandler(Store store) {
        this.store = store;
    }

    @Override
    public final void handle(HttpExchange http) throws IOException {
        Exchange ex = new Exchange(http);
        try {
            if (!store.isKnownAppCode(ex.header("app"))) {
                ex.error(400, 400, "APP_CODE_INVALID", "Unknown or missing app code.");
                return;
            }
            serve(ex);
        } catch (RuntimeException e) {
            ex.error(500, 500, "SERVER_ERROR", String.valueOf(e.getMessage()));
        } finally {
            // The exchange is closed here on every path, including after the app-code error and
            // after a trapped exception, so serve and the helpers do not close it themselves.
            http.close();
        }
    }

    protected abstract void serve(Exchange ex) throws IOException;

    /**
     * On false the 405 answer has already been sent, so callers simply return.
     */
    protected boolean requireGet(Exchange ex) throws IOException {
        if (!"GET".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return false;
        }
        return true;
    }

    protected void notFound(Exchange ex) throws IOException {
        ex.error(404, 404, "NOT_FOUND", "No endpoint " + ex.method + " " + ex.path);
    }
}
