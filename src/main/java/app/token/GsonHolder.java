/*
 * Lazily creates one shared Gson instance, with a lock on the class and a second null check around
 * creation.
 */
package app.token;

import com.google.gson.Gson;

public class GsonHolder {

    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
