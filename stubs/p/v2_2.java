// Stand-in for AppCompat's Toolbar.OnMenuItemClickListener holder under its shrunk name (p.v2_2).
package p;

public interface v2_2 {
}
