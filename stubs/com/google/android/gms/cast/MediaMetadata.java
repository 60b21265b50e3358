// Stand-in for Google Cast's MediaMetadata (com.google.android.gms.cast), not served: a type and its strings.
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

public class MediaMetadata {

    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    public final int mediaType;
    private final Map<String, String> strings = new HashMap<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        // Takes any key; Cast throws IllegalArgumentException for keys not of string type.
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }
}
