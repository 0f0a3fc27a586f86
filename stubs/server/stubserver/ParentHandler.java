// Area "parent": GET /app/api/intern/parent/getPaidInfo for the signed-in account
// (business.bean.UserPaidInfo {unpaidUser, backOldVersion}). Every account is unpaid unless the
// run marked it paid with StubServer.setPaid; an unknown or missing token gets 401 NOT_LOGIN_IN.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

final class ParentHandler extends BaseHandler {
    ParentHandler(Store store) {
        super(store);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!"/app/api/intern/parent/getPaidInfo".equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (!requireGet(ex)) {
            return;
        }
        String token = ex.token();
        if (store.accountByToken(token) == null) {
            ex.unauthorized();
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("unpaidUser", !store.isPaid(token));
        info.addProperty("backOldVersion", false);
        ex.ok(info);
    }
}
