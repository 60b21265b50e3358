/*
 * Immutable holder of a context and a blur radius; it computes nothing itself.
 */
package image;

import android.content.Context;

/**
 * The blur behind the cards: its radius.
 */
public final class BlurConfig {

    public final Context context;
    public final int radius;

    public BlurConfig(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }
}
