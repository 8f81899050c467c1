package b.c.b.b.w;

import a.b.k.k;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Stand-in for the renamed Material Components alert-dialog builder, handing on to
 * MaterialAlertDialogBuilder with the given theme.
 */
public class b_2 extends k.a_2 {
    public b_2(Context context, int theme) {
        super(new MaterialAlertDialogBuilder(context, theme));
    }
}
