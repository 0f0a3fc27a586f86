// Area "advert" (paths agreed with the app's advertising.net.AdvertiningService):
// GET /app/api/intern/advert/getAdvertList?positionCode=P, the adverts of a display position
// (list of advertisingdialog.data.AdvertisingBean {key, image, link}); adverts marked as needing
// login are only listed for a valid token.
// GET /app/api/intern/advert/popUp, the home pop-up adverts; signed-in accounts only.
package stubserver;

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
                ex.ok(store.adverts(position, loggedIn));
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
                ex.ok(store.adverts(POPUP_POSITION, true));
                return;
            }
            default:
                notFound(ex);
        }
    }
}
