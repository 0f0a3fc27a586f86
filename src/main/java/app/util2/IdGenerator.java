/*
 * Appends the current time in epoch milliseconds to the given prefix.
 */
package app.util2;

public class IdGenerator {
    public static String appendTimestamp(String prefix){
        return prefix + System.currentTimeMillis();
    }
}
