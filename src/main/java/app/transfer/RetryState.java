/*
 * Plain holder of a count, a label and a limit for a retry, with an attempts counter that starts
 * at zero and a tag field that the constructor leaves unset.
 */
package app.transfer;

public class RetryState {
    public int count;
    public String label;
    public int limit;
    public String tag;
    public int attempts;

    public RetryState(int count, String label, int limit) {
        this.count = count;
        this.label = label;
        this.limit = limit;
        attempts = 0;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getLimit() {
        return limit;
    }

    public String getTag() {
        return tag;
    }

    public int getAttempts() {
        return attempts;
    }
}
