// Stand-in for RecyclerView's default item animator (also imported under its shrunk name e5.l_2): hands on to the served class.
package animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ListItemAnimator extends DefaultItemAnimator {
}
