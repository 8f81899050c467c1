package b.c.b.a.a;

/**
 * Stand-in for the ad service's renamed ad request and its builder. No ad service is rebuilt:
 * the request carries nothing.
 */
public class d_2 {
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
