/*
 * Asks the service to select the track at a list position, and does nothing while no service is
 * bound.
 */
package player.app.components;

import com.ixbefen.mplayer.MainActivity;

/** Plays the song tapped in the list. */
public class SongClickListener {
    private final MainActivity activity;

    public SongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onSongClick(int position) {
        if (activity.serviceBound)
            activity.mediaService.selectTrack(position);
    }
}
