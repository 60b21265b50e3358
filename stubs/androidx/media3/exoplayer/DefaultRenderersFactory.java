// Stand-in for Media3's DefaultRenderersFactory (androidx.media3.exoplayer.DefaultRenderersFactory): keeps whether
// hardware decoding is preferred; renders nothing.
package androidx.media3.exoplayer;

import android.content.Context;

public class DefaultRenderersFactory {

    public final Context context;
    public final boolean hardwareDecoding;

    public DefaultRenderersFactory(Context context, boolean hardwareDecoding) {
        this.context = context;
        this.hardwareDecoding = hardwareDecoding;
    }
}
