// Stand-in for Media3's Format (shrunk as u1.q_2): what a renderer reports of a track; u and v are width and height.
package u1;

public class q_2 {

    public int u = -1;
    public int v = -1;
    public String sampleMimeType;
    public int bitrate = -1;
    public float frameRate = -1;
    public int channelCount = -1;
    public int sampleRate = -1;
}
