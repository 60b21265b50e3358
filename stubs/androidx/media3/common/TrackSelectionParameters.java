// Stand-in for Media3's TrackSelectionParameters (androidx.media3.common.TrackSelectionParameters): the disabled track
// types.
package androidx.media3.common;

import java.util.HashSet;
import java.util.Set;

public class TrackSelectionParameters {

    public final Set<Integer> disabledTrackTypes;

    public TrackSelectionParameters(Set<Integer> disabledTrackTypes) {
        this.disabledTrackTypes = new HashSet<>(disabledTrackTypes);
    }
}
