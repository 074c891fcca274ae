// Stand-in for the media library's NotificationCompat.MediaStyle, called here by its short name.
package b.o.a;

import android.app.PendingIntent;

public class a_2 {
    /** Indices of the actions shown in the compact view. */
    public int[] b;
    /** The cancel intent. */
    public PendingIntent d;
}
