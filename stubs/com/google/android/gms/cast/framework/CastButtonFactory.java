// Stand-in for Google Cast's CastButtonFactory, not served: marks the button as set up for Cast.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        // Sets no route selector, unlike Cast.
        button.setEnabled(true);
    }
}
