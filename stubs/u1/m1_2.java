// Stand-in for Media3's Tracks (shrunk as u1.m1_2): the track groups the player has.
package u1;

import java.util.List;

public class m1_2 {

    public final List<l1_2> a;

    public m1_2(List<l1_2> groups) {
        this.a = groups;
    }
}
