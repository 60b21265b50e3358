package config;

/**
 * Values shared by the app's screens while it runs.
 */
public final class AppConfig {

    public static String primaryText = "";
    public static String secondaryText = "";
    /** Set when the theme changes, so screens already open can redraw. */
    public static Boolean themeChanged = Boolean.FALSE;

    private AppConfig() {
    }
}
