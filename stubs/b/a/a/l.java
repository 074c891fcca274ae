// Stand-in for the support library's alert dialog and its builder; hands on to android.app.AlertDialog.
package b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class l extends AlertDialog {
    l(Context context) {
        super(context);
    }

    /** The dialog's parameters: title, message h, cancelable r, negative l/n and positive i/k. */
    public static class Params {
        public CharSequence title, h, l, i;
        public boolean r;
        public DialogInterface.OnClickListener n, k;
    }

    public static class a_2 {
        public final Params a = new Params();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(CharSequence title) {
            a.title = title;
            return this;
        }

        public l a() {
            l dialog = new l(context);
            dialog.setTitle(a.title);
            dialog.setMessage(a.h);
            dialog.setCancelable(a.r);
            dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            return dialog;
        }
    }
}
