// Area "advert" (paths agreed with the app's advertising.net.AdvertiningService):
// GET /app/api/intern/advert/getAdvertList?positionCode=P, the adverts of a display position
// (list of advertisingdialog.data.AdvertisingBean {key, image, link}); adverts marked as needing
// login are only listed for a valid token.
// GET /app/api/intern/advert/popUp, the home pop-up adverts; signed-in accounts only.
// Pictures named under /media/files/ in adverts.json are this server's (MediaHandler): answered with its address.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class AdvertHandler extends BaseHandler {

    static final String POPUP_POSITION = "CYVONEX_APP_PARENT_HOME_POPUP";

    AdvertHandler(Store store) {
        super(store);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        boolean loggedIn = store.accountByToken(ex.token()) != null;
        switch (ex.path) {
            case "/app/api/intern/advert/getAdvertList": {
                if (!requireGet(ex)) {
                    return;
                }
                String position = ex.query.get("positionCode");
                if (position == null || position.isEmpty()) {
                    ex.error(400, 400, "PARAM_MISSING", "Query parameter positionCode is required.");
                    return;
                }
                ex.ok(onThisServer(ex, store.adverts(position, loggedIn)));
                return;
            }
            case "/app/api/intern/advert/popUp": {
                if (!requireGet(ex)) {
                    return;
                }
                if (!loggedIn) {
                    ex.unauthorized();
                    return;
                }
                ex.ok(onThisServer(ex, store.adverts(POPUP_POSITION, true)));
                return;
            }
            default:
                notFound(ex);
        }
    }

    private static JsonArray onThisServer(Exchange ex, JsonArray adverts) {
        for (JsonElement e : adverts) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("image").getAsString().startsWith(MediaHandler.PATH)) {
                ad.addProperty("image", "http://" + ex.header("Host") + ad.get("image").getAsString());
            }
        }
        return adverts;
    }
}
