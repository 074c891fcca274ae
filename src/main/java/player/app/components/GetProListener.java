/*
 * Starts a view intent for a store page, using the activity it keeps to run it.
 */
package player.app.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixbefen.mplayer.MainActivity;

/** The help dialog's "get": opens the pro version's store page. */
public class GetProListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public GetProListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName() + ".pro")));
    }
}
