// Area "user": GET /app/api/intern/user/getCmsContent?key=K, the CMS content set K: an object of
// site code -> page URL templates (business.bean.ContentStateBean), read by CMSContentHelper.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

final class UserHandler extends BaseHandler {
    UserHandler(Store store) {
        super(store);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!"/app/api/intern/user/getCmsContent".equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (!requireGet(ex)) {
            return;
        }
        String key = ex.query.get("key");
        if (key == null || key.isEmpty()) {
            ex.error(400, 400, "PARAM_MISSING", "Query parameter key is required.");
            return;
        }
        JsonObject content = store.cmsContent(key);
        if (content == null) {
            ex.error(404, 404, "CMS_KEY_NOT_FOUND", "No CMS content for key " + key + ".");
            return;
        }
        ex.ok(content);
    }
}
