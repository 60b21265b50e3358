// Stand-in for a shrunk header store (ba.c_2): R puts a header.
package ba;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {

    public final Map<String, String> headers = new LinkedHashMap<>();

    public c_2(char unused, int mode) {
    }

    public void R(String key, String value) {
        headers.put(key, value);
    }
}
