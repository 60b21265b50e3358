/*
 * Immutable pair of a row's text and drawable resource, read by RowAdapter in mode 0.
 */
package model;

/**
 * One row of a settings list: its title and icon.
 */
public final class ItemSetting {

    public final String title;
    public final int icon;

    public ItemSetting(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
