// Stand-in for the ad library's banner view: ad services are not rebuilt, so it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.c.b.a.a.d_2;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for a banner; no ad ever comes. */
    public void a(d_2 request) {
    }
}
