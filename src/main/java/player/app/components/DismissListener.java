/*
 * Closes the dialog it is attached to when its button is clicked.
 */
package player.app.components;

import android.content.DialogInterface;

import com.ixbefen.mplayer.MainActivity;

/** The help dialog's "no": closes the dialog. */
public class DismissListener implements DialogInterface.OnClickListener {
    /**
     * The activity argument is ignored, so the listener keeps no state.
     */
    public DismissListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
