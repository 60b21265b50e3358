// Stand-in for RecyclerView.ViewHolder under its shrunk name (e5.g1_2): hands on to the served class.
package e5;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class g1_2 extends RecyclerView.ViewHolder {

    public g1_2(View itemView) {
        super(itemView);
    }
}
