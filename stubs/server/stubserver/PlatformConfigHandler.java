// Area "platform config": GET /api/platform/businessBasic/config/{siteCode}, the site's basic
// business settings (business.bean.BusinessBasicConfigResp {maxChild}) read by CommonPresenter.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

final class PlatformConfigHandler extends BaseHandler {

    private static final String PREFIX = "/api/platform/businessBasic/config/";

    PlatformConfigHandler(Store store) {
        super(store);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!ex.path.startsWith(PREFIX) || ex.path.length() == PREFIX.length()) {
            notFound(ex);
            return;
        }
        if (!requireGet(ex)) {
            return;
        }
        String site = ex.path.substring(PREFIX.length());
        JsonObject config = store.businessBasicConfig(site);
        if (config == null) {
            ex.error(404, 404, "SITE_NOT_FOUND", "No business configuration for site " + site + ".");
            return;
        }
        ex.ok(config);
    }
}
