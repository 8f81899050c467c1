package d;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the renamed OkHttpClient. A client built from a b_2 sends its calls through an
 * OkHttpClient with the builder's timeouts and interceptors.
 */
public class y extends OkHttpClient {
    private final OkHttpClient configured;

    public y() {
        configured = null;
    }

    public y(b_2 builder) {
        configured = builder.builder
                .connectTimeout(builder.y_2, TimeUnit.MILLISECONDS)
                .readTimeout(builder.z, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.A, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public Call newCall(Request request) {
        return configured == null ? super.newCall(request) : configured.newCall(request);
    }

    /** The client's builder: connect (y_2), read (z) and write (A) timeouts in ms, and interceptors. */
    public static class b_2 {
        private final OkHttpClient.Builder builder;
        public int y_2;
        public int z;
        public int A;

        public b_2(y client) {
            builder = client.newBuilder();
            y_2 = client.connectTimeoutMillis();
            z = client.readTimeoutMillis();
            A = client.writeTimeoutMillis();
        }

        public b_2 a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }
    }
}
