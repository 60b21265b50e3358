/*
 * Static view and text helpers: inflation through a given view's context, checks and labels built
 * from dates stored in AppPreferences under a key the caller gives, and one-entry bundles.
 */
package views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import prefs.AppPreferences;

/**
 * Inflates the app's rows and screens, and fills the homes' texts.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    public static View inflate(View context, int layout, ViewGroup root, boolean attach) {
        // Only the view's Context is used; with attach true the view is added to root and root is
        // returned.
        return LayoutInflater.from(context.getContext()).inflate(layout, root, attach);
    }

    /** True when this catalogue date was never stored (never downloaded). */
    public static Boolean isDateEmpty(AppPreferences prefs, String key) {
        return prefs.getString(key).isEmpty();
    }

    /** The label, a space and the stored date: "Last updated 2026-12-15 10:00". */
    public static String formatLastUpdated(AppPreferences prefs, String key, StringBuilder label) {
        // The caller's builder is appended to in place, so reusing one label across calls piles up
        // dates.
        return label.append(' ').append(prefs.getString(key)).toString();
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
