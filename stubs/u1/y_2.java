// Stand-in for Media3's MediaItem.DrmConfiguration (shrunk as u1.y_2).
package u1;

public class y_2 {
}
