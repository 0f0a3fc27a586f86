/*
 * A no-argument click callback; receivers learn only that a click happened.
 */
package ui.callback;

public interface ClickCallback {

    void onClick();
}
