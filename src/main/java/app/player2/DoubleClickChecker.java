/*
 * Reports whether a call comes less than 200 ms after the previous one, recording every call's
 * time in a shared static field.
 */
package app.player2;

public class DoubleClickChecker {

    public static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClick;
        if (time - lastClickTime < 200) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        lastClickTime = time;
        return isFastClick;
    }

}
