/*
 * Declares one callback method that receives two boolean flags.
 */
package app.refresh.listener;

public interface CoordinatorListener {

    void onCoordinatorUpdate(boolean first, boolean second);
}
