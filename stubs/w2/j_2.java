// Stand-in for Media3's DefaultTrackSelector.Parameters (shrunk as w2.j_2).
package w2;

import java.util.Set;

import u1.k1_2;

public class j_2 extends k1_2 {

    public j_2(Set<Integer> disabledTrackTypes) {
        super(disabledTrackTypes);
    }
}
