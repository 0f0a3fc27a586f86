package hybrid;

/**
 * The helper AppBridge.getHelper names; the bridge has none (getHelper returns null).
 */
public class BridgeHelper {
}
