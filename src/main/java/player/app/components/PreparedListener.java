package player.app.components;

import android.media.MediaPlayer;

import com.ixbefen.mplayer.MediaService;

/**
 * Plays a track once it is ready, from the given position, publishes its duration, title and path,
 * and starts the progress.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final MediaService service;
    private final int startPosition;

    public PreparedListener(MediaService service) {
        this(service, 0);
    }

    public PreparedListener(MediaService service, int startPosition) {
        this.service = service;
        this.startPosition = startPosition;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (startPosition > 0)
            player.seekTo(startPosition);
        service.play();
        service.durationData.setValue(player.getDuration());
        service.titleData.setValue(service.getCurrentTitle());
        service.pathData.setValue(service.mediaFiles.get(service.currentIndex).getPath());
        // One progress loop at a time, however many tracks were prepared.
        service.stopProgressUpdates();
        service.startProgressUpdates();
    }
}
