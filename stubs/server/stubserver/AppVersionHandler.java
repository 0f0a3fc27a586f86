// Area "app version": GET /app/version/whiteListV2, the phone/pad model lists
// (engine.utils.model.DeviceTypeModel {app:[], pad:[]}) used by DeviceTypeTask.
package stubserver;

import java.io.IOException;

final class AppVersionHandler extends BaseHandler {
    AppVersionHandler(Store store) {
        super(store);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!"/app/version/whiteListV2".equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (requireGet(ex)) {
            ex.ok(store.deviceWhiteList());
        }
    }
}
