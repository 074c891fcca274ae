package player.app.components;

import com.ixbefen.mplayer.MediaService;

/** Publishes the playing position every 100 ms until the service stops the progress updates. */
public class ProgressRunnable implements Runnable {
    private final MediaService service;

    public ProgressRunnable(MediaService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.positionData.setValue(service.player.getCurrentPosition());
        MediaService.getHandler(service).postDelayed(this, 100);
    }
}
