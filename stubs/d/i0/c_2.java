package d.i0;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

/**
 * Stand-in for OkHttp's renamed internal utilities.
 */
public class c_2 {
    /** Checks a duration and returns it in ms. */
    public static int a(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }
}
