package media;

import android.view.View;

import com.melderio.cyvonex.h5media.player.EmptyPlayer;

/** One media a player control hosts: its key, what it is, and the player or view showing it. */
public class MediaHolder {
    /**
     * id keys the media; info says what kind it is.
     */
    public int id;
    public MediaInfo info;
    public EmptyPlayer player;
    public View view;
}
