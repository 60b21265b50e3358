// Stand-in for shrunk helpers merged under one name (fm.b_2): b() casts a WebView boundary object to its support-library
// interface; g() encodes text as a QR code, handed on to the served ZXing, into the packed bit matrix na.b_2.
package fm;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class b_2 {

    private b_2() {
    }

    public static Object b(Class<?> type, Object object) {
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static na.b_2 g(int width, int height, String content) throws ma.a_2 {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            na.b_2 packed = new na.b_2(width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        packed.v[packed.u * y + x / 32] |= 1 << (x & 0x1f);
                    }
                }
            }
            return packed;
        } catch (WriterException | IllegalArgumentException e) {
            // ZXing refuses empty contents with an IllegalArgumentException; the caller hears it as a failed encode.
            throw new ma.a_2(e);
        }
    }
}
