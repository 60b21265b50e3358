// Stand-in for a shrunk Media3 supplier lambda (d2.m_2): hands on the object it was built with.
package d2;

import java.util.function.Supplier;

public class m_2 implements Supplier<Object> {

    public final Object value;
    public final int mode;

    public m_2(Object value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    @Override
    public Object get() {
        return value;
    }
}
