/*
 * Acts as the Sports home's HomeLoad for the movies and series downloads, and in mode 1 builds the
 * poster row from the panel's reply. Modes 0 and 2 keep the base class's handling of results and
 * report each finished download to the home. Mode 1 passes kind -1 to the base class and puts its
 * own view-building in place of that handling.
 */
package listeners;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.diamond.tv.player.R;

import org.json.JSONObject;

import java.util.ArrayList;

import components.HomeLoad;

import image.ImageLoader;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * The Sports home's movies (mode 0) and series (mode 2) downloads, and mode 1: the panel's
 * posters fill the poster row, one image each.
 */
public final class SportsMediaListener extends HomeLoad {

    public final SportsActivity activity;
    public final int mode;

    public SportsMediaListener(SportsActivity activity, int mode) {
        // Mode 0 becomes 1 and mode 2 stays 2, matching the kinds of movies and series; mode 1
        // becomes -1.
        super(activity, mode == 1 ? -1 : Math.max(mode, 1));
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        if (mode != 1) {
            super.onEnd(itemList, success);
            return;
        }
        // Existing posters are removed first, so a repeat reply replaces the row instead of adding
        // to it.
        LinearLayout row = activity.findViewById(R.id.ll_posters);
        row.removeAllViews();
        for (Object item : itemList) {
            // Every item must be a JSONObject; any other type throws here.
            JSONObject poster = (JSONObject) item;
            ImageView image = new ImageView(activity);
            image.setContentDescription(poster.optString("title"));
            image.setAdjustViewBounds(true);
            // Width 0 with weight 1 gives every poster an equal share of the row; with three
            // posters each gets a third.
            row.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The title becomes the content description and the poster field is the address passed
            // to the loader; missing fields give empty strings from optString.
            ImageLoader.get().load(poster.optString("poster")).into(image);
        }
    }

    @Override
    protected void downloaded(String dateKey) {
        activity.updateDateStatus(false, dateKey, true);
    }
}
