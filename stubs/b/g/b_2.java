// Stand-in for the support library's R.dimen, called here by its short name; androidx.core holds these.
package b.g;

public class b_2 {
    public static final int compat_notification_large_icon_max_width =
            androidx.core.R.dimen.compat_notification_large_icon_max_width;
    public static final int compat_notification_large_icon_max_height =
            androidx.core.R.dimen.compat_notification_large_icon_max_height;
}
