// Stand-in for ZXing's BitMatrix under its shrunk name (na.b_2): each row packed into 32-bit words; u words a row, v the words.
package na;

public class b_2 {

    public final int u;
    public final int[] v;

    /**
     * There is no size check in this stub, unlike ZXing's BitMatrix, which throws
     * IllegalArgumentException when either dimension is below one.
     */
    public b_2(int width, int height) {
        u = (width + 31) / 32;
        v = new int[u * height];
    }
}
