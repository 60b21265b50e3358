/*
 * Callback pair for list loads: onStart before, onEnd with the items and status.
 */
package interfaces;

import java.util.ArrayList;

/**
 * Told when a list starts loading and when it ends; success is "1" when it loaded.
 */
public interface ListLoadListener {

    void onStart();

    void onEnd(ArrayList itemList, String success);
}
