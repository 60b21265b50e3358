// Stand-in for ZXing's WriterException under its shrunk name (ma.a_2).
package ma;

public class a_2 extends Exception {

    public a_2(Throwable cause) {
        super(cause);
    }
}
