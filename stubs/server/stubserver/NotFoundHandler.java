// Answers every path the stand-in does not serve with the app's error envelope (404).
package stubserver;

import java.io.IOException;

final class NotFoundHandler extends BaseHandler {
    NotFoundHandler(Store store) {
        super(store);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        notFound(ex);
    }
}
