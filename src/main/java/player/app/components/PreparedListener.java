package player.app.components;

import android.media.MediaPlayer;

import com.ixbefen.mplayer.MediaService;

/** Plays a track once it is ready, publishes its duration, title and path, and starts the progress. */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final MediaService service;

    public PreparedListener(MediaService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        service.play();
        service.durationData.b(player.getDuration());
        service.titleData.b(service.getCurrentTitle());
        service.pathData.b(service.mediaFiles.get(service.currentIndex).getPath());
        // One progress loop at a time, however many tracks were prepared.
        service.stopProgressUpdates();
        service.startProgressUpdates();
    }
}
