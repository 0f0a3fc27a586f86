package dash;

/** A dashed-underline range of DashTextView's text: start and end character offsets. */
public class DashIndex {
    /**
     * Character offsets into DashTextView's text; start is where the dashed range begins.
     */
    public int start;
    public int end;
}
