package player.app.components;

import androidx.lifecycle.Observer;

import com.ixbefen.mplayer.MainActivity;
import com.ixbefen.mplayer.MediaService;
import com.ixbefen.mplayer.R;

/** Shows each playing position: seek bar, elapsed and total time, title and play-pause picture. */
public class PositionObserver implements Observer<Integer> {
    private final MainActivity activity;

    public PositionObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer position) {
        MediaService service = activity.mediaService;
        int duration = service.player.getDuration();
        activity.seekBar.setMax(duration);
        activity.seekBar.setProgress(position);
        // updateTimeDisplay writes the total time; its format serves the elapsed time first.
        MainActivity.updateTimeFor(activity, position);
        activity.elapsedText.setText(activity.remainingText.getText());
        MainActivity.updateTimeFor(activity, duration);
        activity.titleText.setText(service.getCurrentTitle());
        activity.pauseButton.setImageResource(service.isPlaying() ? R.drawable.playingstate : R.drawable.pausedstate);
    }
}
