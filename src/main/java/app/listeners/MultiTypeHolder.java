/*
 * Serves as one adapter object for many unrelated callback interfaces. type chooses the behaviour
 * where a method serves several callers, and target holds the object it works on. Load callbacks
 * drive the series, device sign-in, category and movie screens: onStart shows progress, and onEnd
 * or onResult fills lists and adapters or shows an error. Other methods forward to a wrapped
 * ContentInfo.Builder, WebView provider factory, ActionMenuView, NestedScrollView, Random or
 * header store, casting target to the type each one expects. An instance must therefore be built
 * with the constructor that matches the methods later called on it.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewConfigurationCompat;
import androidx.core.widget.NestedScrollView;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;

import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import list.CategoryAdapter;
import adapters.DeviceAdapter;
import dialogs.LoadingDialog;
import app.ui.listener.OptionChooser;
import fragments.CategoriesFragment;
import fragments.CategoriesListener;
import fragments.MoviesFragment;
import interfaces.ListLoadListener;
import interfaces.LoadingListener;
import interfaces.StatusListener;
import items.CategoryItem;
import lantevik.streambox.activity.SeriesActivity;
import lantevik.streambox.activity.SettingMultiScreenActivity;
import lantevik.streambox.activity.SignInDeviceActivity;
import runners.PostedRunnable;
import storage.PrefsStore;
import tasks.ItemClickAction;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONObject;

public class MultiTypeHolder implements ListLoadListener, OptionChooser, StatusListener, o.j_2, p.m_2, q5.l_2, r0.d_2, ye.g_2, mi.c_2, LoadingListener, r0.j_2, v2.d_2, s6.a_2 {
    // Selects which of the implemented behaviours this instance provides
    public int type;
    /**
     * Its runtime class must match the cast in whichever method is called, or a ClassCastException
     * is thrown.
     */
    public Object target;

    public MultiTypeHolder(int type) {
        this.type = type;
        // Types 19, 24 and 28 get their own default target. Every other type, including 6 used by
        // the header constructor, gets a ba.c_2, which addHeader writes into.
        switch (type) {
            // This Random is seeded from the clock and backs nextGaussian2 and randomInRange.
            case 19 -> this.target = new Random(System.currentTimeMillis());
            case 24 -> this.target = new q9.j_2(12);
            case 28 -> {
                this.target = new HashMap<>();
            }
            default -> this.target = new ba.c_2('\0', 19);
        };
    }

    public MultiTypeHolder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        switch (type) {
            case 0 -> {
                SeriesActivity series = (SeriesActivity) this.target;
                if (!series.isFinishing()) {
                    series.progressDialog.dismiss();
                    if (success.equals("1") && !itemList.isEmpty()) {
                        if (!series.categoryList.isEmpty())
                            series.categoryList.clear();
                        // When categoryId is "0", it is replaced by the id of the first loaded
                        // category.
                        if (series.categoryId.equals("0"))
                            series.categoryId = ((CategoryItem) itemList.get(0)).id;
                        // Four fixed entries with ids 01 to 04 come before the loaded categories,
                        // so index 4 is the first loaded one. For example, loaded [A, B] gives
                        // [favourite, recently, recently added, recommend, A, B].
                        series.categoryList.add(new CategoryItem("01", series.getString(R.string.favourite)));
                        series.categoryList.add(new CategoryItem("02", series.getString(R.string.recently)));
                        series.categoryList.add(new CategoryItem("03", series.getString(R.string.recently_add)));
                        series.categoryList.add(new CategoryItem("04", series.getString(R.string.ai_recommend)));
                        series.categoryList.addAll(itemList);
                        series.categoryAdapter = new CategoryAdapter(series , series.categoryList, new CategorySelectListener(series, 2));
                        series.categoryRecycler.setAdapter(series.categoryAdapter);
                        // categoryId stays "0" only if the first loaded id was itself "0". In that
                        // case index 4 is selected directly; otherwise the adapter selects by id.
                        if (series.categoryId.equals("0")) {
                            series.categoryAdapter.setSelectedPosition(4);
                        } else {
                            series.categoryAdapter.setSelectedId(series.categoryId);
                        }
                        series.categoryPosition = 4;

                        series.loadingView.setVisibility(View.GONE);
                        series.seriesCount = 0;
                        // seriesCount is reset to 0 and is filled only for loadType 0, from the
                        // number of stored series in the chosen category.
                        if (series.loadType == 0) {
                            series.seriesCount = new PrefsStore(series).getSeriesByCategory(series.categoryId).size();
                        }
                        series.setLoading(false);
                        series.loadSeries();
                        TextView edtSearch = series.findViewById(R.id.edt_search);
                        edtSearch.setOnEditorActionListener(new SearchActionListener(series, 8));
                        edtSearch.addTextChangedListener(new SearchTextWatcher(series, 6));

                    } else {
                        series.loadingView.setVisibility(View.GONE);
                        series.setEmpty();
                    }
                }
            }
            case 2 -> {
                SignInDeviceActivity signIn = (SignInDeviceActivity) this.target;
                if (!signIn.isFinishing()) {
                    if (success.equals("1")) {
                        // An empty successful result adds nothing but still refreshes the device
                        // list, as every branch here does.
                        if (itemList.isEmpty()) {
                            signIn.refreshDeviceList();
                        } else {
                            signIn.devices.addAll(itemList);
                            DeviceAdapter adapter = new DeviceAdapter(signIn, signIn.devices, new ItemClickAction(signIn, 21), 3);
                            signIn.recyclerView.setAdapter(adapter);
                            // On TV boxes, focus moves to the list so the remote can navigate it.
                            if (DeviceUtils.isTvBox(signIn)) {
                                signIn.recyclerView.requestFocus();
                            }
                            signIn.refreshDeviceList();
                        }
                    } else {
                        Toasty.makeText(signIn , signIn.getString(R.string.err_server_not_connected), 0);
                        signIn.refreshDeviceList();
                    }
                }
            }
            default -> {
                CategoriesFragment fragment = (CategoriesFragment) this.target;
                if (fragment.getActivity() != null) {
                    fragment.progressDialog.dismiss();

                    if (success.equals("1") && !itemList.isEmpty()) {
                        if (!fragment.categoryList.isEmpty())
                            fragment.categoryList.clear();
                        // Unlike the series branch, this one always takes the first loaded
                        // category id. Three fixed entries come first here, so index 3 is that
                        // first loaded category.
                        fragment.categoryId = ((CategoryItem) itemList.get(0)).id;
                        fragment.categoryList.add(new CategoryItem("01", fragment.getString(R.string.favourite)));
                        fragment.categoryList.add(new CategoryItem("02", fragment.getString(R.string.recently)));
                        fragment.categoryList.add(new CategoryItem("03", fragment.getString(R.string.recently_add)));
                        fragment.categoryList.addAll(itemList);
                        CategoryAdapter adapter = fragment.categoryAdapter = new CategoryAdapter(fragment.requireContext(), fragment.categoryList, new CategoriesListener(fragment, 1));
                        fragment.categoryRecycler.setAdapter(adapter);
                        fragment.categoryAdapter.setSelectedPosition(3);

                        fragment.categoryPosition = 3;
                        fragment.loadData();
                        TextView edtSearch = fragment.rootView.findViewById(R.id.edt_search);
                        edtSearch.setOnEditorActionListener(new SearchActionListener(fragment, 9));
                        edtSearch.addTextChangedListener(new SearchTextWatcher(fragment.categoryAdapter, 7));
                        // isLoaded records whether categories arrived; it is false after a failure
                        // or an empty result.
                        fragment.isLoaded = true;
                    } else {
                        fragment.isLoaded = false;
                        fragment.setEmpty();
                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        // Type 21 shows the CategoriesFragment dialog here, while onEnd handles that fragment in
        // its default branch. Any type other than 0, 2 and 21 is treated as a MoviesFragment.
        switch(type) {
            case 0 -> ((SeriesActivity) this.target).progressDialog.show();
            case 2 -> {
                SignInDeviceActivity signIn = (SignInDeviceActivity) this.target;
                // Progress replaces the list only when no devices are shown yet; an existing list
                // stays visible during a refresh.
                if (signIn.devices.isEmpty()) {
                    signIn.recyclerView.setVisibility(View.GONE);
                    signIn.progressBar.setVisibility(View.VISIBLE);
                    signIn.emptyContainer.setVisibility(View.GONE);
                }
            }
            case 21 -> ((CategoriesFragment) this.target).progressDialog.show();
            default -> {
                MoviesFragment fragment = (MoviesFragment) this.target;
                fragment.progressDialog.show();
                MoviesFragment.setLoading(fragment, true);
            }
        }
    }

    @Override
    public void onLoadFinished() {
        ((ProgressBar) this.target).setVisibility(View.GONE);
        // Besides hiding the ProgressBar target, this closes every open LoadingDialog, whereas
        // onLoadFailed only hides the bar.
        LoadingDialog.dismissAll();
    }

    @Override
    public void onLoadFailed() {
        ((ProgressBar) this.target).setVisibility(View.GONE);
    }

    @Override
    public void M(o.l_2 menu) {
        // Forwards the menu to the ActionMenuView's N presenter when one is set; otherwise nothing
        // happens.
        o.j_2 presenter = ((ActionMenuView) this.target).N;
        if (presenter != null) {
            presenter.M(menu);
        }
    }

    @Override
    public boolean s(o.l_2 menu, MenuItem item) {
        p.m_2 presenter = ((ActionMenuView) this.target).S;
        if (presenter != null) {
            // The S callback is itself a MultiTypeHolder whose target is the Toolbar. The
            // toolbar's b0 gets the item first, and d0 is asked only if b0 did not take it; the
            // result is false when d0 is null.
            Toolbar toolbar = (Toolbar) ((MultiTypeHolder) presenter).target;
            if (toolbar.b0.a(item)) return true;
            p.v2_2 listener = toolbar.d0;
            return listener != null && ((j.k0_2) listener).a.b.onMenuItemSelected(0, item);
        }
        return false;
    }

    @Override
    public void onChoose(int item) {
        SettingMultiScreenActivity screen = (SettingMultiScreenActivity) this.target;
        SharedPreferences.Editor editor = screen.settings.editor;
        // Saves the chosen item under screen_data and swaps the label for a spinner. After 500 ms,
        // PostedRunnable type 28 runs with this holder. onCancel restores the label and redraws
        // the preview instead.
        editor.putInt("screen_data", item);
        editor.apply();
        screen.findViewById(R.id.tv_select).setVisibility(View.GONE);
        screen.findViewById(R.id.pb_select).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new PostedRunnable(this, 28), 500);
    }

    @Override
    public void onCancel() {
        final SettingMultiScreenActivity screen = (SettingMultiScreenActivity) this.target;
        screen.findViewById(R.id.tv_select).setVisibility(View.VISIBLE);
        screen.findViewById(R.id.pb_select).setVisibility(View.GONE);
        screen.setupPreviewScreenImage();
    }

    @Override
    public String toString() {
        switch (type) {
            case 9 -> {
                // Type 9 prints the ComponentName target in short form and type 26 prints the JSON
                // text; other types fall back to Object.toString.
                return "ProviderMetadata{ componentName=" + ((ComponentName) this.target).flattenToShortString() + " }";
            }
            case 26 -> {
                return ((JSONObject) this.target).toString();
            }
            default -> {
                return super.toString();
            }
        }
    }

    /**
     * The four builder methods require a ContentInfo.Builder target, as set by the ClipData
     * constructor. build wraps the result in r0.f_2 and then in r0.h_2.
     */
    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) this.target).setExtras(extras);
    }

    @Override
    public void g(int flags) {
        ((ContentInfo.Builder) this.target).setFlags(flags);
    }

    @Override
    public void b(Uri linkUri) {
        ((ContentInfo.Builder) this.target).setLinkUri(linkUri);
    }

    @Override
    public r0.h_2 build() {
        return new r0.h_2(new r0.f_2(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public String[] d () {
        // The three WebView methods read a WebViewProviderFactoryBoundaryInterface target.
        // getStatics and createWebView pass each returned object, with the wanted interface class,
        // through fm.b_2.b and cast what comes back.
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public StaticsBoundaryInterface getStatics () {
        return (StaticsBoundaryInterface) fm.b_2.b (StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView (WebView webView) {
        return (WebViewProviderBoundaryInterface) fm.b_2.b (WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
    }

    public MultiTypeHolder(int r, boolean avoidRescale) {
        // Sets only the type; target stays null and avoidRescale is not read.
        type = r;
    }

    public MultiTypeHolder(String r, String sessionID, int cSeq) {
        // Type 6 gives a ba.c_2 target. User-Agent and CSeq are always added, and Session only
        // when a session ID is given; for example, cSeq 3 is stored as the text "3".
        this(6);

        addHeader("User-Agent", r);
        addHeader("CSeq", String.valueOf(cSeq));

        if (sessionID != null) {
            addHeader("Session", sessionID);
        }
    }

    public MultiTypeHolder(ClipData clip, int label) {
        this.type = 13;
        this.target = new ContentInfo.Builder(clip, label);
    }

    public MultiTypeHolder(Uri linkUri, ClipDescription description, Uri content) {
        this.type = 18;
        // From API 25 (N_MR1) on, target is a t0.f_2; before that it is an m2.j_2 built from the
        // same three values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target = new t0.f_2(linkUri, description, content);
        } else {
            this.target = new m2.j_2(12, linkUri, description, content, false);
        }
    }

    /**
     * Both key and value are trimmed, and the key also passes through p2.n_2.a before being stored
     * in the ba.c_2 target.
     */
    public void addHeader(String key, String value) {
        ((ba.c_2) this.target).R(p2.n_2.a(key.trim()), value.trim());
    }

    public void parseHeaders(List headers) {
        for (int i = 0 ; i < headers.size() ; i++) {
            String line = (String) headers.get(i);
            // Splits on the first colon plus at most one whitespace character, with a limit of 2.
            // "CSeq: 4" gives key CSeq and value 4, "a:b:c" keeps the value "b:c", and a line with
            // no colon is skipped.
            String[] lineParts = line.split(":\\s?", 2);

            if (lineParts.length == 2) {
                addHeader(lineParts[0], lineParts[1]);
            }
        }
    }

    @Override
    public Object c() {
        DefaultDashChunkSource.Factory sah = (DefaultDashChunkSource.Factory) target;
        // Builds an x5.h_2 from the factory's u and v fields, cast to jf.b0_2 and m2.j_2.
        return new x5.h_2((jf.b0_2) sah.u, (m2.j_2) sah.v);
    }

    @Override
    public Object apply_2 (Object obj) {
        // Wraps the single argument in a one-element array for the u function of the ti.h_2
        // target.
        return ((c9.f_2) ((ti.h_2) this.target).u).apply_2(new Object[]{obj});
    }

    // Gaussian sample scaled into (-1, 1); values outside are drawn again
    public double nextGaussian2() {
        // nextGaussian has standard deviation 1, so dividing by 3 keeps almost all samples inside
        // the range. For example, 2.4 gives 0.8 and is kept, while 3.3 gives 1.1 and the recursion
        // draws again.
        double random = ((Random) target).nextGaussian() / 3.0;
        return (random > -1.0 && random < 1.0) ? random : nextGaussian2();
    }

    /**
     * Returns a value in [min, max], where max - min + 1 is the number of possible values. With
     * normalDep, min 10, max 19 and a sample of -0.45: abs gives 0.45, times 10 truncates to 4, so
     * the result is 14, and values near min are likelier. Otherwise nextInt picks uniformly, and
     * max below min makes nextInt throw.
     */
    public int randomInRange(int min, int max, boolean normalDep) {
        return min + (normalDep
                ? (int) (Math.abs(nextGaussian2()) * (max - min + 1))
                : ((Random) target).nextInt(max - min + 1));
    }

    public void hideKeyboard() {
        // target must be a View; a null target does nothing.
        View view = (View) target;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean e(float verticalScroll) {
        // Zero velocity is reported as not handled. Otherwise i() first replaces any running fling
        // with a zero-velocity one, then the new fling starts.
        if (verticalScroll == 0F) {
            return false;
        }
        NestedScrollView nestedScrollView = (NestedScrollView) target;
        i();
        nestedScrollView.fling((int) verticalScroll);
        return true;
    }

    @Override
    public float h() {
        Context context = ((NestedScrollView) target).getContext();
        // Returns the negated scaled vertical scroll factor for the scroll view's context.
        return -ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(context), context);
    }

    @Override
    public void i() {
        NestedScrollView nestedScrollView = (NestedScrollView) target;
        nestedScrollView.fling(0);
    }

    public y7.d_2 withOffset(y7.d_2 previousDuration) {
        // A y7.j_2 duration passes through unchanged; any other duration is wrapped in a y7.b_2
        // with the negated f() of the y7.i_2 target.
        if (previousDuration instanceof y7.j_2) {
            return previousDuration;
        } else {
            return new y7.b_2(-((y7.i_2) target).f(), previousDuration);
        }
    }

    @Override
    public void onResult(String success, String devMsg) {
        MoviesFragment fragment = (MoviesFragment) this.target;
        // A fragment no longer attached to an activity is left alone, since requireActivity below
        // would throw.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.progressDialog.dismiss();
        if (success.equals("1")) {
            MoviesFragment.setLoading(fragment, false);
            // On success, the date_movies stamp is reset before BackgroundTask reloads, and a
            // confirmation toast follows. On failure, only the server error toast appears.
            fragment.sharedPref.resetDate("date_movies");
            new BackgroundTask(fragment).runTask();
            Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.added_success), Toast.LENGTH_SHORT).show();
        } else {
            Toasty.makeText(fragment.requireActivity(), fragment.getString(R.string.err_server_not_connected), 0);
        }
    }

}
