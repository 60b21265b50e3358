/*
 * One adapter with two modes, chosen by the constructor that runs: with a category list it shows
 * category rows, and with a load-more listener it shows at most one footer row. Every method
 * branches on categories being null. In list mode, shown holds the filtered view of categories,
 * and selection and positions refer to shown. The footer reads showLoadMore, isLoading and the
 * counts when it binds, so they must be set before the adapter is notified.
 */
package list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.listener.SelectHandler;

import items.CategoryItem;

import player.movie.list.CategoryViewHolder;
import player.movie.list.LoadMoreViewHolder;

/**
 * Built with categories: the category list, the selected one highlighted; a tap reports its
 * position. Built with a load-more listener: the footer under a paged list, shown while
 * showLoadMore, with loadedCount of totalCount; reaching it or pressing it loads the next page.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context activity;
    /**
     * Null in footer mode; this null check decides the mode everywhere.
     */
    public final List<CategoryItem> categories;
    public final SelectHandler listener;
    public final View.OnClickListener loadMore;
    public boolean showLoadMore;
    public boolean isLoading;
    public int loadedCount;
    public int totalCount;
    /** The categories shown: all, or those holding the filter text. */
    public List<CategoryItem> shown;
    /**
     * An index into shown; -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context activity, View.OnClickListener loadMore) {
        this.activity = activity;
        this.categories = null;
        this.listener = null;
        this.loadMore = loadMore;
    }

    public CategoryAdapter(Context activity, List<CategoryItem> categories, SelectHandler listener) {
        this.activity = activity;
        this.categories = categories;
        this.shown = categories;
        this.listener = listener;
        this.loadMore = null;
    }

    /** Shows only the categories whose title holds the text. */
    public void filter(String text) {
        // Trimmed and lower-cased with the root locale, as the titles are, so the match ignores
        // case; empty text matches every title and gives the full list back.
        String query = text.trim().toLowerCase(Locale.ROOT);
        shown = new ArrayList<>();
        for (CategoryItem category : categories) {
            if (category.title.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(category);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Both the old and the new row are redrawn, so the old highlight goes and the new one
        // appears.
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    public void setSelectedId(String id) {
        // Every match is selected in turn, so with duplicate ids the last one stays selected; no
        // match leaves the selection unchanged.
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).id.equals(id)) {
                setSelectedPosition(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (categories == null) {
            // Footer mode: one row while showLoadMore is true, none otherwise.
            return showLoadMore ? 1 : 0;
        }
        return shown.size();
    }

    /** Its own view type, so that next to the movie cards in one list the footer keeps its holders. */
    @Override
    public int getItemViewType(int position) {
        // The layout ids serve as view types, so footer and category rows never share holders.
        return categories == null ? R.layout.row_load_more : R.layout.row_category;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (categories == null) {
            return new LoadMoreViewHolder(inflater.inflate(R.layout.row_load_more, parent, false));
        }
        return new CategoryViewHolder(inflater.inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (categories == null) {
            LoadMoreViewHolder footer = (LoadMoreViewHolder) holder;
            footer.loadMoreButton.setText(isLoading ? R.string.loading : R.string.load_more);
            footer.loadMoreCount.setText(activity.getString(R.string.count_of, loadedCount, totalCount));
            footer.loadMoreButton.setOnClickListener(loadMore);
            // Binding the footer while idle fires the load on its own, posted so it runs after the
            // bind finishes; while loading, the footer only shows the loading text.
            if (!isLoading) {
                footer.itemView.post(() -> loadMore.onClick(footer.loadMoreButton));
            }
            return;
        }
        CategoryViewHolder row = (CategoryViewHolder) holder;
        row.catName.setText(shown.get(position).title);
        row.catRoot.setSelected(position == selectedPosition);
        // The position is read at tap time, so it stays right after rows move.
        row.itemView.setOnClickListener(v -> listener.onSelect(holder.getAdapterPosition()));
    }
}
