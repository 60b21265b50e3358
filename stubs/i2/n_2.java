// Stand-in for Media3's DRM session manager (shrunk as i2.n_2); h is the one without DRM.
package i2;

public class n_2 {

    public static final n_2 h = new n_2();
}
