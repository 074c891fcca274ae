// Stand-in for the ad library's interstitial: ad services are not rebuilt, so no ad is ever loaded.
package c.c.b.a.a;

import android.content.Context;

public class h_2 {
    public final Interstitial a = new Interstitial();

    public h_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
    }

    public static class Interstitial {
        /** Asks for an ad; none comes. */
        public void a(Object request) {
        }

        /** Whether an ad is loaded: never. */
        public boolean b() {
            return false;
        }

        /** Shows the loaded ad. */
        public void c() {
        }
    }
}
