// Stand-in for Media3's Tracks (androidx.media3.common.Tracks): the track groups the player has; in each Group, length is
// the track count, mediaTrackGroup the group and trackSelected which tracks are selected.
package androidx.media3.common;

import java.util.List;

public class Tracks {

    public final List<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = groups;
    }

    public static class Group {

        public final int length;
        public final TrackGroup mediaTrackGroup;
        public final boolean[] trackSelected;

        public Group(TrackGroup group) {
            this.length = group.formats.length;
            this.mediaTrackGroup = group;
            // Every track starts unselected here, while Media3's Group is given its selection
            // flags.
            this.trackSelected = new boolean[length];
        }
    }
}
