/*
 * Callback with one reload method, called by ReloadClickListener after dismissing.
 */
package app.ui.listener;

public interface Reloadable {
    void reload();
}
