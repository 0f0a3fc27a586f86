package com.melderio.cyvonex.engine.book.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A MutableLiveData that does not replay: an observer gets only the values set after it started
 * observing, never the value that was current when it subscribed. Used for one-shot results (a
 * card detail that opens a page or a dialog), so a screen coming back does not act on it again.
 * Main thread only, like setValue.
 */
public class UnPeekLiveData<T> extends MutableLiveData<T> {

    /**
     * Counts the values set so far; each wrapper remembers the count at its subscription.
     */
    private int version = 0;

    /**
     * Keyed by the caller's observer, so its wrapper can be found when that observer is removed.
     */
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    @Override
    public void setValue(T value) {
        // Bumped before super.setValue dispatches, so the wrappers see the new count while they
        // are being notified.
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // Called with either the caller's observer or, from LiveData itself, the wrapper.
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper != null) {
            super.removeObserver(wrapper);
            return;
        }
        Iterator<Map.Entry<Observer<? super T>, Observer<T>>> it = wrappers.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == observer) {
                it.remove();
                break;
            }
        }
        // Reached with a wrapper that was passed in, or with an observer that was never wrapped.
        super.removeObserver(observer);
    }

    private Observer<T> wrap(Observer<? super T> observer) {
        // Observing again with the same observer reuses its wrapper, so LiveData sees the same
        // instance rather than a second one.
        Observer<T> existing = wrappers.get(observer);
        if (existing != null) {
            return existing;
        }
        final int startVersion = version;
        Observer<T> wrapper = value -> {
            // Example: an observer subscribing at version 3 skips the value current then; the next
            // setValue makes it 4, and that value is delivered.
            if (version > startVersion) {
                observer.onChanged(value);
            }
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }
}
