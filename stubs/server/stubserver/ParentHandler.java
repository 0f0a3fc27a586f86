// Area "parent": GET /app/api/intern/parent/getPaidInfo for the signed-in account
// (business.bean.UserPaidInfo {unpaidUser, backOldVersion}). Every account is unpaid unless the
// run marked it paid with StubServer.setPaid; backOldVersion (the old free home) is the account's own
// setting in accounts.json (parent 10006 has it); an unknown or missing token gets 401 NOT_LOGIN_IN.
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
        JsonObject account = store.accountByToken(token);
        if (account == null) {
            ex.unauthorized();
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("unpaidUser", !store.isPaid(token));
        info.addProperty("backOldVersion", account.has("backOldVersion") && account.get("backOldVersion").getAsBoolean());
        ex.ok(info);
    }
}
