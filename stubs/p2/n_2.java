// Stand-in for a shrunk header-name helper (p2.n_2): a() gives the header name in its canonical case.
package p2;

import java.util.Locale;

public final class n_2 {

    private n_2() {
    }

    public static String a(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("-", -1)) {
            if (out.length() > 0) {
                out.append('-');
            }
            out.append(part.isEmpty() ? "" : part.substring(0, 1).toUpperCase(Locale.US) + part.substring(1).toLowerCase(Locale.US));
        }
        return out.toString();
    }
}
