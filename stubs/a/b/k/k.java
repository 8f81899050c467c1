package a.b.k;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the renamed appcompat AlertDialog (k) and its builder (k.a_2), handing on to
 * appcompat's AlertDialog.
 */
public class k {
    private final AlertDialog dialog;

    public k(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /** What the builder puts in the dialog: message, positive and negative buttons. */
    public static class Params {
        public CharSequence f;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
    }

    public static class a_2 {
        public final Params a_5 = new Params();
        private final AlertDialog.Builder builder;

        public a_2(AlertDialog.Builder builder) {
            this.builder = builder;
        }

        /** Creates the dialog. */
        public k a() {
            return new k(builder.setMessage(a_5.f)
                    .setPositiveButton(a_5.i, a_5.k)
                    .setNegativeButton(a_5.l, a_5.n)
                    .create());
        }
    }
}
