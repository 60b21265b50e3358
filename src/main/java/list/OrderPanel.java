/*
 * Keeps the highlighted row of the movies screen's category list and passes taps on to
 * MovieActivity. A tap only records the wanted position and asks the activity to refresh, while
 * the highlight moves only when select is called, so a refused choice such as a wrong PIN leaves
 * the old row lit. update reloads whatever category select last set.
 */
package list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.listener.SelectHandler;

import items.CategoryItem;

import lantevik.streambox.activity.MovieActivity;

/**
 * The movies screen's category panel: the category list, the chosen one highlighted. A tap asks
 * the screen to show that category; after a new stored order (app.ui.listener.OrderPanel) the shown
 * category loads again.
 */
public final class OrderPanel implements SelectHandler, app.ui.listener.OrderPanel {

    public final MovieActivity activity;
    public final CategoryAdapter adapter;
    /** The category the list shows. */
    public int current = -1;

    public OrderPanel(MovieActivity activity, RecyclerView recyclerView, List<CategoryItem> categories) {
        this.activity = activity;
        adapter = new CategoryAdapter(activity, categories, this);
        recyclerView.setAdapter(adapter);
    }

    public void select(int position) {
        current = position;
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onSelect(int position) {
        activity.selectedCategory = position;
        activity.refreshCategory();
    }

    @Override
    public void update() {
        activity.selectCategory(current);
    }
}
