// Stand-in for Media3's ExoPlayer.Builder (shrunk as d2.p_2): builds the player stand-in once.
package d2;

import android.content.Context;

public class p_2 {

    public final Context context;
    public final j_2 renderersFactory;
    public w2.p_2 trackSelector;
    public t2.p_2 mediaSourceFactory;
    /** The live speed control supplier. */
    public m_2 f;
    /** Set once a() built the player. */
    public boolean A;

    public p_2(Context context, j_2 renderersFactory) {
        this.context = context;
        this.renderersFactory = renderersFactory;
    }

    public p_2 c(w2.p_2 trackSelector) {
        this.trackSelector = trackSelector;
        return this;
    }

    public p_2 b(t2.p_2 mediaSourceFactory) {
        this.mediaSourceFactory = mediaSourceFactory;
        return this;
    }

    public j0_2 a() {
        if (A) {
            throw new IllegalStateException("build() already called");
        }
        A = true;
        return new j0_2(context);
    }
}
