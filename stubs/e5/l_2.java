// Stand-in for RecyclerView's default item animator under its shrunk name (e5.l_2): hands on to the served class.
package e5;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class l_2 extends DefaultItemAnimator {
}
