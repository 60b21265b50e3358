/*
 * Callback with one onReset method, called by ClickDelegateListener after dismissing.
 */
package app.ui.listener;

public interface ResetHandler {
    void onReset();
}
