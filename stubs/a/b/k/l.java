package a.b.k;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for the renamed appcompat AppCompatActivity, the base of the app's screens.
 */
public class l extends AppCompatActivity {
    /** Sets the toolbar as this screen's action bar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The screen's action bar. */
    public a t() {
        return new a(getSupportActionBar());
    }
}
