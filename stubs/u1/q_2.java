// Stand-in for Media3's Format (shrunk as u1.q_2): what a renderer reports of a track. u and v are width and height,
// j the bit rate, y the frame rate, F the channel count, G the sample rate, b the label and d the language.
package u1;

public class q_2 {

    public int u = -1;
    public int v = -1;
    public int j = -1;
    public float y = -1;
    public int F = -1;
    public int G = -1;
    public String b;
    public String d;
    public String sampleMimeType;
}
