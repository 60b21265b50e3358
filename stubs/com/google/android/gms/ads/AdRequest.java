// Stand-in for AdMob's AdRequest (com.google.android.gms.ads), not served: the request's network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public static class Builder {

        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            request.networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() {
            // Hands back one shared request on each call; AdMob's build makes a new one.
            return request;
        }
    }
}
