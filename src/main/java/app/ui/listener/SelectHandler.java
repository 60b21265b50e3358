/*
 * Callback receiving a list position; WallpaperClickListener mode 0 passes ItemPosition.position.
 */
package app.ui.listener;

public interface SelectHandler {
    void onSelect(int position);
}
