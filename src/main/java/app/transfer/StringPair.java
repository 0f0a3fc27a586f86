/*
 * Mutable holder of two strings with getters and no constructor arguments.
 */
package app.transfer;

public class StringPair {
    public String first;
    public String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
