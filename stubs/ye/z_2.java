// Stand-in for Picasso under its shrunk name (ye.z_2): d() is the shared instance, e(url) starts a request.
package ye;

public final class z_2 {

    private static final z_2 INSTANCE = new z_2();

    public static z_2 d() {
        return INSTANCE;
    }

    public f0 e(String url) {
        return new f0(url);
    }
}
