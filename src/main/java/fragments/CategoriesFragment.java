/*
 * Builds a page with a category list and a four-column grid of cards, filled from stored data by
 * kind. loadCategories hands a CategoryLoader a MultiTypeHolder in mode 21; picking a category
 * sets categoryId and calls loadData, which reads favourites or recents from DatabaseHelper,
 * recently added from PrefsStore in reverse order, or one category's items from PrefsStore. Live
 * channels are turned into VodItem cards for MovieListAdapter, while the click listener keeps the
 * ItemChannel list. The fl_empty view shows whenever the built list is empty.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.Collections;

import app.listeners.MultiTypeHolder;

import item.ItemChannel;

import items.CategoryItem;

import lantevik.streambox.utils.helper.DatabaseHelper;

import list.CategoryAdapter;

import listeners.OnItemClickListener;

import loader.CategoryLoader;

import model.SeriesItem;
import model.VodItem;

import player.movie.list.MovieListAdapter;

import storage.PrefsStore;

/**
 * A live or series page of the home pager (argument "kind", live by default): the categories with
 * three fixed entries first (favourites, recently watched, recently added), and the channels or
 * series of the chosen one as cards; a tap plays the channel or opens the series.
 */
public class CategoriesFragment extends Fragment {

    public ProgressDialog progressDialog;
    public ArrayList<CategoryItem> categoryList = new ArrayList<>();
    /**
     * Empty until a category is picked; "01", "02" and "03" are the fixed entries, any other value
     * is a stored category id.
     */
    public String categoryId = "";
    public CategoryAdapter categoryAdapter;
    public RecyclerView categoryRecycler;
    public RecyclerView channelRecycler;
    /**
     * Index in the adapter's shown list, set by CategoriesListener together with categoryId.
     */
    public int categoryPosition;
    public View rootView;
    public boolean isLoaded;
    /**
     * Only "series" changes behaviour in loadData; any other value is treated as live.
     */
    public String kind = "live";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // Without arguments kind stays "live", and a missing key also falls back to "live".
        if (getArguments() != null) {
            kind = getArguments().getString("kind", "live");
        }
        progressDialog = new ProgressDialog(requireContext());
        categoryRecycler = rootView.findViewById(R.id.rv_cat);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        channelRecycler = rootView.findViewById(R.id.rv);
        channelRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        loadCategories();
        return rootView;
    }

    /** The stored categories of its kind; the first one's items show. */
    public void loadCategories() {
        // The list comes back through the MultiTypeHolder in mode 21, not as a return value.
        new CategoryLoader(requireContext(), kind, new MultiTypeHolder(this, 21)).execute();
    }

    /** The channels or series of the chosen category. */
    public void loadData() {
        // Series take their own path with SeriesItem cards and a different listener mode.
        if (kind.equals("series")) {
            loadSeries();
            return;
        }
        ArrayList<ItemChannel> channels;
        // "01" reads favourite channels and "02" recently watched ones from the local database,
        // which is closed once they are copied.
        if (categoryId.equals("01") || categoryId.equals("02")) {
            channels = new ArrayList<>();
            DatabaseHelper db = new DatabaseHelper(requireContext());
            for (VodItem item : db.getVodItems(categoryId.equals("01") ? "fav_live" : "recent_live")) {
                channels.add(new ItemChannel(item.name, item.streamId, item.imageUrl, item.categoryId, false));
            }
            db.close();
        } else if (categoryId.equals("03")) {
            // "03" asks for the empty category id and reverses the result, so the last stored
            // channel shows first.
            channels = new PrefsStore(requireContext()).getLiveByCategory("");
            Collections.reverse(channels);
        } else {
            channels = new PrefsStore(requireContext()).getLiveByCategory(categoryId);
        }
        // Each channel becomes a VodItem card with rating "0" and an empty last field; tvArchive
        // is not carried into the card.
        ArrayList<VodItem> cards = new ArrayList<>();
        for (ItemChannel channel : channels) {
            cards.add(new VodItem(channel.name, channel.streamId, channel.streamIcon, "0", channel.categoryId, ""));
        }
        // The listener gets the ItemChannel list, not the cards; positions match because cards are
        // built in the same order. Ids starting with "0" give listener mode 2, others mode 3: "01"
        // gives 2, "15" gives 3.
        channelRecycler.setAdapter(new MovieListAdapter(requireActivity(), cards, new OnItemClickListener(requireActivity(), channels,
                categoryId.startsWith("0") ? 2 : 3)));
        rootView.findViewById(R.id.fl_empty).setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadSeries() {
        ArrayList<SeriesItem> series = new ArrayList<>();
        // Series favourites come from fav_series; for "02" neither branch runs, so the list stays
        // empty.
        if (categoryId.equals("01")) {
            DatabaseHelper db = new DatabaseHelper(requireContext());
            for (VodItem item : db.getVodItems("fav_series")) {
                series.add(new SeriesItem(item.name, item.streamId, item.imageUrl, item.rating, item.categoryId));
            }
            db.close();
        } else if (!categoryId.equals("02")) {
            // "03" maps to the empty id, and its result is reversed like the live recently added
            // list.
            series = new PrefsStore(requireContext()).getSeriesByCategory(categoryId.equals("03") ? "" : categoryId);
            if (categoryId.equals("03")) {
                Collections.reverse(series);
            }
        }
        // The byte 0 argument picks a different MovieListAdapter overload from the live one;
        // listener mode 1 is the series mode.
        channelRecycler.setAdapter(new MovieListAdapter(requireActivity(), series, new OnItemClickListener(requireActivity(), series, 1), (byte) 0));
        rootView.findViewById(R.id.fl_empty).setVisibility(series.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only shows the empty view; the grid's adapter is left as it is.
     */
    public void setEmpty() {
        rootView.findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
    }
}
