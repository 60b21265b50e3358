// Stand-in for RecyclerView.Adapter under its shrunk name (e5.i0_2), for holders of e5.g1_2: hands on to the served class.
package e5;

import androidx.recyclerview.widget.RecyclerView;

public abstract class i0_2 extends RecyclerView.Adapter<g1_2> {
}
