// Stand-in for Media3's TrackSelectionParameters (shrunk as u1.k1_2): I holds the disabled track types.
package u1;

import java.util.HashSet;
import java.util.Set;

public class k1_2 {

    public final Set<Integer> I;

    public k1_2(Set<Integer> disabledTrackTypes) {
        this.I = new HashSet<>(disabledTrackTypes);
    }
}
