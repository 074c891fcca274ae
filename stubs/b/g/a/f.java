// Stand-in for the support library's NotificationCompat.Builder, called here by its short name;
// hands on to android.app.Notification.Builder.
package b.g.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import b.o.a.a_2;

public class f {
    public Context a;
    public Notification N = new Notification();
    public PendingIntent f;
    public int l, C;
    public Bitmap i;
    private final Notification.Builder builder;

    public f(Context context, String channelId) {
        a = context;
        builder = new Notification.Builder(context, channelId);
    }

    public f a(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }

    public f a(a_2 style) {
        builder.setStyle(new Notification.MediaStyle().setShowActionsInCompactView(style.b));
        return this;
    }

    public Notification a() {
        return builder.setSmallIcon(N.icon).setContentIntent(f).setPriority(l).setColor(C)
                .setLargeIcon(i).build();
    }
}
