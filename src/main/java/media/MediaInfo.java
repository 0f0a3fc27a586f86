package media;

/** What a hosted media is; type 0 is the view carried over from the page. */
public class MediaInfo {
    /**
     * 0 marks the carried-over page view; other values are other media.
     */
    public int type;
}
