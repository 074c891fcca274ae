// Stand-in for the ads SDK's entry point: ad services are not rebuilt, so initialising does nothing.
package c.c.b.a.e.a;

import android.content.Context;

public class BZ {
    private static final BZ sdk = new BZ();

    public static BZ a() {
        return sdk;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
    }
}
