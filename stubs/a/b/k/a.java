package a.b.k;

import androidx.appcompat.app.ActionBar;

/**
 * Stand-in for the renamed appcompat ActionBar, as l.t() returns it.
 */
public class a {
    private final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the up arrow. */
    public void c(boolean show) {
        actionBar.setDisplayHomeAsUpEnabled(show);
    }

    /** Shows home. */
    public void d(boolean show) {
        actionBar.setDisplayShowHomeEnabled(show);
    }
}
