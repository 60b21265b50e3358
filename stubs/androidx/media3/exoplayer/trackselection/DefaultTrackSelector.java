// Stand-in for Media3's DefaultTrackSelector (androidx.media3.exoplayer.trackselection.DefaultTrackSelector): selects no
// tracks. Its Parameters hold the disabled track types; their Builder sets a track type disabled or not and builds.
package androidx.media3.exoplayer.trackselection;

import android.content.Context;

import androidx.media3.common.TrackSelectionParameters;

import java.util.HashSet;
import java.util.Set;

public class DefaultTrackSelector {

    public final Context context;

    /**
     * Only keeps the context; Media3's selector also chooses tracks for the player, which this
     * stub never does.
     */
    public DefaultTrackSelector(Context context) {
        this.context = context;
    }

    public static class Parameters extends TrackSelectionParameters {

        public Parameters(Set<Integer> disabledTrackTypes) {
            super(disabledTrackTypes);
        }

        public static class Builder {

            private final Set<Integer> disabled;

            public Builder(Parameters parameters) {
                disabled = new HashSet<>(parameters.disabledTrackTypes);
            }

            public Builder setTrackTypeDisabled(int trackType, boolean isDisabled) {
                if (isDisabled) {
                    disabled.add(trackType);
                } else {
                    disabled.remove(trackType);
                }
                return this;
            }

            public Parameters build() {
                return new Parameters(disabled);
            }
        }
    }
}
