package subtitle;

/**
 * One subtitle choice of the vlog player: its type (1 English, 2 bilingual), the name shown on the
 * subtitle button, and whether it is the chosen one.
 */
public class SubtitleItem {
    /**
     * Only 1 (English) and 2 (bilingual) are meaningful; title is display text only.
     */
    public int type;
    public String title;
    public boolean selected;

    public SubtitleItem(int type, String title, boolean selected) {
        this.type = type;
        this.title = title;
        this.selected = selected;
    }
}
