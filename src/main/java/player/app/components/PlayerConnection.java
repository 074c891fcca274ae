package player.app.components;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixbefen.mplayer.MainActivity;
import com.ixbefen.mplayer.MediaService;

/**
 * Joins MainActivity to the bound MediaService: once the view model exists (storage permission
 * granted), the service gets its files, the list is built and the service's position feeds the
 * view model's playback.position.
 */
public class PlayerConnection implements ServiceConnection {
    private final MainActivity activity;

    public PlayerConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.mediaService = ((MediaService.LocalBinder) binder).getService();
        activity.serviceBound = true;
        if (activity.viewModel == null)
            return;
        activity.mediaService.setMediaFiles(activity.viewModel.mediaFiles);
        MainActivity.refreshAdapter(activity);
        activity.mediaService.positionData.observe(activity, activity.viewModel.playback.position::setValue);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
