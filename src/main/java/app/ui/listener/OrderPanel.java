/*
 * One-method callback that a list implements so an order dialog can tell it to reload.
 */
package app.ui.listener;

/**
 * A list that re-reads its stored order after an order dialog saves it.
 */
public interface OrderPanel {
    void update();
}
