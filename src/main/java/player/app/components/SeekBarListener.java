/*
 * Passes seek-bar moves to the bound service only when the user made them, and leaves both touch
 * callbacks empty.
 */
package player.app.components;

import android.widget.SeekBar;

import com.ixbefen.mplayer.MainActivity;

/** Seeks playback to where the user drags the seek bar. */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;

    public SeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code, such as the position updates, is skipped, and nothing happens
        // before the service is bound.
        if (fromUser && activity.serviceBound)
            activity.mediaService.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
