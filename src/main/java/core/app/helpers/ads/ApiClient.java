/*
 * Both fields are plain mutable statics shared by every request; the viewer tests replace
 * httpClient and reset retrofit to null around each run.
 */
package core.app.helpers.ads;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The HTTP client and Retrofit instance of the promoted-apps requests, made once by
 * ImageViewer.loadIcons.
 */
public class ApiClient {
    public static OkHttpClient httpClient;
    public static Retrofit retrofit;
}
