/*
 * Callback interface with a single no-argument refresh method.
 */
package app.ui.listener;

public interface Cancelable {
    void refresh();
}
