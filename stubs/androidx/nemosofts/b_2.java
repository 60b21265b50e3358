// Stand-in for the maker's UI library base activity under its shrunk name (androidx.nemosofts.b_2): F() is the layout.
package androidx.nemosofts;

public abstract class b_2 extends BaseActivity {

    public abstract int F();

    @Override
    public int getLayoutId() {
        return F();
    }
}
