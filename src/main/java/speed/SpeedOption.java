package speed;

/**
 * One playback speed of the vlog player: the text on the speed button, the speed, and whether it
 * is the chosen one.
 */
public class SpeedOption {
    public String label;
    /**
     * The speed given to the player; label is only the button text.
     */
    public float value;
    public boolean selected;

    public SpeedOption(String label, float value, boolean selected) {
        this.label = label;
        this.value = value;
        this.selected = selected;
    }
}
