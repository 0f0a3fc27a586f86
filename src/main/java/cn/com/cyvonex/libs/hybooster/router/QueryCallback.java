package cn.com.cyvonex.libs.hybooster.router;

import java.util.List;

/**
 * Receives the module tables read from the router database (on the database's thread).
 */
public interface QueryCallback {
    /**
     * From DatabaseInit the list is never null. It is empty when no module is recorded or none
     * parses.
     */
    void onResult(List<RouterTable> t);
}
