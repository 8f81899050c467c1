package core.app.helpers;

import android.net.Uri;

import core.app.helpers.ads.IconResponse;

import java.util.List;

/**
 * What the screens share while the app runs.
 */
public class AppState {
    /** The photo picked from the gallery. */
    public static Uri pickedUri;
    /** The frame chosen on the home grid, a drawable id. */
    public static int frame;
    /** The promoted apps that ImageViewer shows. */
    public static List<IconResponse.IconItem> icons;
}
