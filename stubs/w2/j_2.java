// Stand-in for Media3's DefaultTrackSelector.Parameters (shrunk as w2.j_2).
package w2;

import androidx.media3.common.TrackSelectionParameters;

import java.util.Set;

public class j_2 extends TrackSelectionParameters {

    public j_2(Set<Integer> disabledTrackTypes) {
        super(disabledTrackTypes);
    }
}
