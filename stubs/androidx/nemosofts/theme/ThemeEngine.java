// Stand-in for the maker's UI library theme store (androidx.nemosofts.theme.ThemeEngine), not served: keeps the theme mode and page.
package androidx.nemosofts.theme;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThemeEngine {

    private final SharedPreferences preferences;

    public ThemeEngine(Context context) {
        preferences = context.getSharedPreferences("theme_engine", Context.MODE_PRIVATE);
    }

    /** 0 classic, 1 dark, 2 dark grey, 3 dark blue. */
    public int getThemePage() {
        return preferences.getInt("theme_page", 0);
    }

    public void setThemePage(int page) {
        preferences.edit().putInt("theme_page", page).apply();
    }

    public void setThemeMode(Boolean isDark) {
        preferences.edit().putBoolean("theme_dark", isDark).apply();
    }
}
