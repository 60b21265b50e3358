// Stand-in for Media3's live playback speed control (shrunk as d2.h_2): changes no speed.
package d2;

public class h_2 {
}
