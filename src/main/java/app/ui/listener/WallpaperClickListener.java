/*
 * Builds and shows a full-screen image preview for a gallery row, or forwards a picked position,
 * depending on mode. For a preview, the clicked ViewHolder's position indexes the GalleryActivity
 * items, which are reached through the adapter's select handler. That item's path is appended to
 * the TMDB original-size image base and loaded through ImageLoader. The preview replaces whatever
 * dialog SharedState holds, and its back icon and root are wired to IndexedClickListener modes
 * that dismiss it.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.nemosofts.material.ImageViewRound;

import com.diamond.tv.player.R;

import androidx.recyclerview.widget.RecyclerView;

import util.DialogUtils;

import holders.RowSelectHandler;

import lantevik.streambox.activity.GalleryActivity;

import app.listeners.MultiTypeHolder;

import player.movie.list.ItemPosition;
import player.movie.list.RoundImageViewHolder;
import player.movie.list.RowAdapter;

import image.ImageLoader;

/**
 * Mode 0 dismisses the shared dialog and reports a chosen position, whose handler may open a new
 * one; other modes open a full-screen wallpaper preview. holder and item must match the casts of
 * the mode used.
 */
public final class WallpaperClickListener implements View.OnClickListener {

    public final int mode;
    public final Object holder;
    public final Object item;

    public WallpaperClickListener(int mode, Object holder, Object item) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SharedState.dismissDialog();
                ((SelectHandler) holder).onSelect(((ItemPosition) item).position);
                break;
            default:
                // The default branch expects holder to be the RowAdapter and item to be the
                // clicked RoundImageViewHolder. Any other types throw ClassCastException.
                RowAdapter ref = (RowAdapter) holder;
                viewImage((RowSelectHandler) ref.selectHandler, (RoundImageViewHolder) item);
                break;
        }
    }

    private void viewImage(RowSelectHandler gallery, RecyclerView.ViewHolder holder) {
        // The holder's position is used directly as an index into the activity's items list, so
        // the list and the adapter must stay in the same order.
        int position = holder.getPosition();
        GalleryActivity activity = (GalleryActivity) gallery.activity;
        String path = activity.items.get(position).path;
        // If the activity is finishing or the path is empty, no preview is shown and any existing
        // shared dialog is left untouched.
        if (!activity.isFinishing() && !path.isEmpty()) {
            // Any previous shared dialog is dismissed and dropped, so the new preview is the only
            // dialog SharedState refers to.
            if (SharedState.dialog != null){
                SharedState.dismissDialog();
                SharedState.dialog = null;
            }
            //noinspection DataFlowIssue
            SharedState.dialog = new Dialog(activity);
            // The title feature must be requested before setContentView; Android throws if it is
            // requested after content has been added.
            SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            SharedState.dialog.setContentView(R.layout.dialog_wallpaper);

            ImageViewRound img_wallpaper = SharedState.dialog.findViewById(R.id.iv_wallpaper);
            ProgressBar pb_wallpaper = SharedState.dialog.findViewById(R.id.pb);

            // Example: a path of /abc.jpg becomes the base URL ending in /original/abc.jpg. A
            // MultiTypeHolder built from the progress bar and mode 17 is passed with the target
            // view.
            ImageLoader.get().load("https://image.tmdb.org/t/p/original" + path)
                    .into(img_wallpaper, new MultiTypeHolder(pb_wallpaper, 17));


            // Mode 25 dismisses, and mode 26 falls through to the default branch, which also
            // dismisses, so both the back icon and a tap on the root close the preview.
            SharedState.dialog.findViewById(R.id.iv_back_wallpaper).setOnClickListener(new IndexedClickListener(25));
            SharedState.dialog.findViewById(R.id.rl_root_dialog).setOnClickListener(new IndexedClickListener(26));
            DialogUtils.setBackgroundColor(SharedState.dialog, android.R.color.transparent);
            //noinspection DataFlowIssue
            SharedState.dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
            SharedState.dialog.show();
            // The layout is set after show so that the full-screen size replaces the window's
            // default dialog size.
            Window window = SharedState.dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
