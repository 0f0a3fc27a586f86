/*
 * Shares one string value, starting empty, with a list of listeners; getInstance creates the
 * instance on first call, checking again inside a lock on the class. addListener adds each
 * listener once by identity and sends it the current value at once, and setValue notifies every
 * listener only when the value changes.
 */
package app.store;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import token.TokenListener;

public class ValueStore {

    public static ValueStore instance;
    public String value = "";


    public List<TokenListener> listeners = new ArrayList<>();

    public static ValueStore getInstance() {
        if (instance == null) {
            synchronized (ValueStore.class) {
                if (instance == null) {
                    instance = new ValueStore();
                }
            }
        }
        return instance;
    }

    public void addListener(TokenListener listener) {
        if (listener == null) {
            return;
        }
        for (TokenListener temp : listeners) {
            if (temp == listener) {
                return;
            }
        }
        listeners.add(listener);
        listener.onChanged(value);
    }

    public void setValue(String value) {
        // Equal or both-null values return early without notifying anyone.
        if (TextUtils.equals(this.value, value)) {
            return;
        }
        this.value = value;
        for (TokenListener listener : listeners) {
            listener.onChanged(value);
        }
    }


}
