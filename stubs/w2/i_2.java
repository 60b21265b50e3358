// Stand-in for Media3's DefaultTrackSelector.Parameters.Builder (shrunk as w2.i_2): h sets a track type disabled or not, b builds.
package w2;

import java.util.HashSet;
import java.util.Set;

public class i_2 {

    private final Set<Integer> disabled;

    public i_2(j_2 parameters) {
        disabled = new HashSet<>(parameters.disabledTrackTypes);
    }

    public i_2 h(int trackType, boolean isDisabled) {
        if (isDisabled) {
            disabled.add(trackType);
        } else {
            disabled.remove(trackType);
        }
        return this;
    }

    public j_2 b() {
        return new j_2(disabled);
    }
}
