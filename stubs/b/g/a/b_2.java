// Stand-in for the support library's ActivityCompat, called here by its short name.
package b.g.a;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class b_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
