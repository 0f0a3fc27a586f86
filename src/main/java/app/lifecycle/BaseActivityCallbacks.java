package app.lifecycle;

/**
 * Base of the activity lifecycle callbacks; ActivityCallbacks declares the events.
 */
public interface BaseActivityCallbacks {
}
