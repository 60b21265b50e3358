/*
 * Callback for a chosen numbered option, or for cancelling the choice.
 */
package app.ui.listener;

public interface OptionChooser {
    void onChoose(int option);

    void onCancel();
}
