// Stand-in for the support library's activity base, called here by its short name.
package b.a.a;

import androidx.core.app.ComponentActivity;

import b.m.B;

/** An activity that is a lifecycle owner (for LiveData observers) and keeps a view-model store. */
public class m extends ComponentActivity {
    private final B store = new B();

    public B j() {
        return store;
    }
}
