/*
 * Single-method callback that RunnableClickListener invokes after dismissing the shared dialog.
 */
package app.ui.listener;

public interface ActionHandler {
    void onAction();
}
