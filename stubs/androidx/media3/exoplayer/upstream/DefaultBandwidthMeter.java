// Stand-in for Media3's DefaultBandwidthMeter (androidx.media3.exoplayer.upstream.DefaultBandwidthMeter): keeps its
// initial estimates by network type.
package androidx.media3.exoplayer.upstream;

import android.content.Context;

import java.util.Map;

public class DefaultBandwidthMeter {

    public final Map<Integer, Long> initialBitrates;

    /**
     * Measures no bandwidth, unlike Media3's meter.
     */
    public DefaultBandwidthMeter(Context context, Map<Integer, Long> initialBitrates) {
        this.initialBitrates = initialBitrates;
    }
}
