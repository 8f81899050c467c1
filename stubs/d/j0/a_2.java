package d.j0;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Stand-in for the renamed HttpLoggingInterceptor: logs each call at the level in b_4.
 */
public class a_2 implements Interceptor {
    public enum a_3 { NONE, BASIC, HEADERS, BODY }

    public a_3 b_4 = a_3.NONE;
    private final HttpLoggingInterceptor logger = new HttpLoggingInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        logger.setLevel(HttpLoggingInterceptor.Level.valueOf(b_4.name()));
        return logger.intercept(chain);
    }
}
