/*
 * HeaderProvider whose addHeaders ignores the URL and returns one shared static map, so entries
 * put into headers apply to every URL.
 */
package proxy;

import java.util.HashMap;
import java.util.Map;

import headers.HeaderProvider;

public class ProxyHeaders implements HeaderProvider {
    public static final Map<String, String> headers = new HashMap<>();

    @Override
    public Map<String, String> addHeaders(String url) {
        logging.Logger.debug("****** proxy addHeaders ****** " + headers.size());
        return headers;
    }
}
