// Stand-in for Media3's Format (androidx.media3.common.Format): what a renderer reports of a track.
package androidx.media3.common;

public class Format {

    public int width = -1;
    public int height = -1;
    public int bitrate = -1;
    public float frameRate = -1;
    public int channelCount = -1;
    public int sampleRate = -1;
    public String label;
    public String language;
    public String sampleMimeType;
}
