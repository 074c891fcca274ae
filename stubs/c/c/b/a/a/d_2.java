// Stand-in for the ad library's ad request and its builder.
package c.c.b.a.a;

public class d_2 {
    /** What the interstitial is asked to load. */
    public final Object a = new Object();

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
