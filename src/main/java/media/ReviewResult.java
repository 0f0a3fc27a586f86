package media;

import java.util.List;

/** The learner's vlog review, handed to PlayerListener.vlogReviewComplete: the read-along sentences of the role. */
public class ReviewResult {
    public String roleId;
    public List<ReviewItemResult> items;

    /**
     * One read-along sentence: its id, its scores and the recording's url.
     */
    public static class ReviewItemResult {
        public String id;
        public int score;
        public String recordUrl;
        public int integrity;
        public int fluency;
        public int accuracy;
    }
}
