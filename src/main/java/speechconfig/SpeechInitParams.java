package speechconfig;

/** The scoring SDK's init parameters: the app id and the user scored. */
public class SpeechInitParams {

    /**
     * Stored as given; neither value is checked for null here.
     */
    public final String appId;
    public final String userId;

    public SpeechInitParams(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }
}
