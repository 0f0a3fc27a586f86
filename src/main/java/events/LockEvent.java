package events;

/**
 * Posted by the vlog player outside full screen: whether its controls are shown (1) or hidden (0).
 */
public class LockEvent {
    public int lockState;
}
