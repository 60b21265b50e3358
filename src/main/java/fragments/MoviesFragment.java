/*
 * Shows every stored movie in a five-column grid and lets the user send a title request to the
 * panel. loadData reads PrefsStore.getMovies with an empty filter and builds the adapter with
 * listener mode 0; the empty view follows the list. The add button trims the typed title and sends
 * an add_request URL built by AdManager with the stored user name and password; the JSON answer
 * becomes a status and message for a MultiTypeHolder in mode 22, whose onStart runs before the
 * request.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import app.listeners.MultiTypeHolder;

import lantevik.streambox.utils.helper.AdManager;

import listeners.OnItemClickListener;

import model.VodItem;

import player.movie.list.MovieListAdapter;

import prefs.AppPreferences;

import storage.PrefsStore;

import tasks.JsonRequest;

/**
 * A movies page of the home pager: the stored movies as cards (a tap opens the details), and the
 * add action, which sends a title the user asks the panel to add.
 */
public class MoviesFragment extends Fragment {

    public ProgressDialog progressDialog;
    public AppPreferences sharedPref;
    public RecyclerView recyclerView;
    public View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movies, container, false);
        progressDialog = new ProgressDialog(requireContext());
        // Supplies the user name and password sent with add requests.
        sharedPref = new AppPreferences(requireContext(), 2);
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        rootView.findViewById(R.id.btn_add).setOnClickListener(v -> requestTitle());
        loadData();
        return rootView;
    }

    public void loadData() {
        ArrayList<VodItem> movies = new PrefsStore(requireContext()).getMovies("");
        recyclerView.setAdapter(new MovieListAdapter(requireActivity(), movies, new OnItemClickListener(requireActivity(), movies, 0)));
        rootView.findViewById(R.id.fl_empty).setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Static so a holder can toggle the pb spinner given only the fragment; it needs onCreateView
     * to have run, or rootView is null.
     */
    public static void setLoading(MoviesFragment fragment, boolean loading) {
        fragment.rootView.findViewById(R.id.pb).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Sends the typed title to the panel; the answer reaches onResult. */
    private void requestTitle() {
        MultiTypeHolder holder = new MultiTypeHolder(this, 22);
        // onStart runs before the request is sent, so the start state shows during the wait.
        holder.onStart();
        String title = ((EditText) rootView.findViewById(R.id.et_add_title)).getText().toString().trim();
        // A null JSON answer becomes status "0" and an empty message, so the holder always
        // receives two strings.
        new JsonRequest(new AdManager(requireContext()).buildUrl("add_request", title, sharedPref.getUserName(),
                sharedPref.getPassword(), ""), json -> holder.onResult(json == null ? "0" : json.optString("status"),
                json == null ? "" : json.optString("message"))).execute();
    }
}
