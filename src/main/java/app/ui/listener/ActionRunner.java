/*
 * Single-method callback that ActionClickListener invokes alongside dismissing the shared dialog.
 */
package app.ui.listener;

public interface ActionRunner {
    void onAction();
}
