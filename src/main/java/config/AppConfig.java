package config;

/**
 * Values shared by the app's screens while it runs.
 */
public final class AppConfig {

    public static String primaryText = "";
    public static String secondaryText = "";

    private AppConfig() {
    }
}
