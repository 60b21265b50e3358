/*
 * Binds a list of VodItem or SeriesItem entries to a RecyclerView grid of poster cards, in one of
 * four fixed modes chosen by which constructor builds the adapter. The mode, stored in viewType,
 * decides both the holder made in onCreateViewHolder and the item class cast in onBindViewHolder.
 * Modes 0 and 1 use MovieCardViewHolder for VodItem and SeriesItem, and modes 2 and 3 use
 * ChannelCardViewHolder for VodItem and SeriesItem. Each constructor reads the title preference
 * and works out one cell size that every bind reuses. The list is kept as passed, so it must hold
 * only the item class its mode expects.
 */
package player.movie.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import image.BlurConfig;
import actions.ClickListener;
import callback.OnItemSelectListener;
import listeners.ItemListener;
import listeners.OnItemClickListener;
import model.SeriesItem;
import model.VodItem;
import views.ViewInflater;
import util.AppConstants;
import ye.f0;
import ye.z_2;

public final class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction to a value from 0 to 3. Every switch in this class branches on it
     * rather than on RecyclerView's per-item view type, so all rows of one adapter share a layout.
     */
    public final int viewType;
    /**
     * Kept as Object because the constructors accept three different listener types. This class
     * never reads it; ClickListener receives the adapter itself, through which it can reach this
     * public field.
     */
    public final Object listener;
    /**
     * Raw list stored by reference, not copied. Its entries are cast to VodItem or SeriesItem
     * according to the mode at bind time, so an element of the wrong type fails there with a
     * ClassCastException.
     */
    public final List items;
    /**
     * Comes from the ui_card_title preference, which defaults to true when unset. It decides
     * whether card titles are shown or removed from the layout.
     */
    public final Boolean showTitle;
    /**
     * Cell width, used directly as a pixel size in the LayoutParams built during binding.
     */
    public final int columnWidth;
    /**
     * Width times 1.5 in modes 0 and 1, or times 1.15 in modes 2 and 3, truncated by the int cast.
     * For example, a width of 201 gives 301, and a width of 120 gives 138.
     */
    public final int itemHeight;

    /**
     * Mode 0, for VodItem posters with MovieCardViewHolder. The OnItemClickListener overload
     * without the extra byte lands here.
     */
    public MovieListAdapter(Context context, ArrayList items, OnItemClickListener listener) {
        super();
        viewType = 0;
        this.items = items;
        this.listener = listener;
        new BlurConfig(context, 25);

        // Reads ui_card_title from the app's private preference file. A missing key yields true,
        // so titles show by default.
        SharedPreferences sp = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        sp.edit();
        showTitle = sp.getBoolean("ui_card_title", true);

        // Both movie-card modes pass 8 and 0 here. The height is then 1.5 times the width, which
        // makes the cell taller than it is wide.
        columnWidth = DeviceUtils.getColumnWidth(context, 8, 0);
        itemHeight = (int) (columnWidth * 1.5);

        // Stable ids let RecyclerView match rows across updates by getItemId, which here returns
        // the position.
        setHasStableIds(true);
    }

    /**
     * Mode 1, for SeriesItem posters. The byte argument is never read; it only makes this
     * signature differ from the mode 0 constructor, which otherwise has the same parameters.
     */
    public MovieListAdapter(Context context, ArrayList items, OnItemClickListener listener, byte dummyArg) {
        super();
        viewType = 1;
        this.items = items;
        this.listener = listener;

        new BlurConfig(context, 25);

        SharedPreferences sp = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        sp.edit();
        showTitle = sp.getBoolean("ui_card_title", true);

        columnWidth = DeviceUtils.getColumnWidth(context, 8, 0);
        itemHeight = (int) (columnWidth * 1.5);

        setHasStableIds(true);
    }


    /**
     * Mode 2, VodItem cards in ChannelCardViewHolder, chosen when the listener passed in is an
     * ItemListener.
     */
    public MovieListAdapter(Context context, ArrayList items, ItemListener itemListener) {
        super();
        viewType = 2;
        this.items = items;
        this.listener = itemListener;
        boolean isTvBox = DeviceUtils.isTvBox(context);
        new BlurConfig(context, 25);

        SharedPreferences sp = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        sp.edit();
        showTitle = sp.getBoolean("ui_card_title", true);

        // The second argument is 8 on devices DeviceUtils reports as a TV box and 7 otherwise. The
        // 1.15 factor gives a squarer cell than the 1.5 used in modes 0 and 1.
        columnWidth = DeviceUtils.getColumnWidth(context, isTvBox ? 8 : 7, 0);
        itemHeight = (int) (columnWidth * 1.15);

        setHasStableIds(true);
    }
    /**
     * Mode 3, SeriesItem cards in ChannelCardViewHolder, chosen when the listener is an
     * OnItemSelectListener. Its sizing matches mode 2.
     */
    public MovieListAdapter(Context context, ArrayList items, OnItemSelectListener itemClickListener) {
        super();
        viewType = 3;
        this.items = items;
        this.listener = itemClickListener;
        boolean isTvBox = DeviceUtils.isTvBox(context);
        new BlurConfig(context, 25);

        SharedPreferences sp = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        sp.edit();
        showTitle = sp.getBoolean("ui_card_title", true);

        columnWidth = DeviceUtils.getColumnWidth(context, isTvBox ? 8 : 7, 0);
        itemHeight = (int) (columnWidth * 1.15);

        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // Every mode returns the full list size, with no extra header or footer row.
        switch (viewType){
            case 0 : return items.size();
            case 1 : return items.size();
            case 2 : return items.size();
            default:  return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself in every mode, so an item moved to another index gets a
        // different id.
        switch (viewType){
            case 0 : return position;
            case 1 : return position;
            case 2 : return position;
            default:  return position;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // Branches on the viewType field, not on the int argument. Because getItemViewType is not
        // overridden, RecyclerView passes 0 for every row. All modes inflate row_list_movie, but
        // modes 2 and 3 wrap it in ChannelCardViewHolder, which also receives the cell size.
        switch (viewType){
            case 0 : return new MovieCardViewHolder(ViewInflater.inflate(parent, R.layout.row_list_movie, parent, false));
            case 1 : return new MovieCardViewHolder(ViewInflater.inflate(parent, R.layout.row_list_movie, parent, false));
            case 2 : return new ChannelCardViewHolder(ViewInflater.inflate(parent, R.layout.row_list_movie, parent, false), columnWidth, itemHeight);
            default: return new ChannelCardViewHolder(ViewInflater.inflate(parent, R.layout.row_list_movie, parent, false), columnWidth, itemHeight);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch must match the holder that onCreateViewHolder made for the same viewType,
        // since both the holder cast and the item cast throw ClassCastException on a mismatch.
        switch (viewType){
            case 0 : {
                MovieCardViewHolder posterHolder = (MovieCardViewHolder) holder;
                VodItem posterItem = (VodItem) items.get(position);
                // Size and scale are reset on every bind because holders are recycled. Fresh
                // LayoutParams of columnWidth by itemHeight fix both the poster and its card to
                // the cell size.
                posterHolder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                posterHolder.poster.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
                posterHolder.card.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
                // GONE rather than INVISIBLE, so a hidden title takes no space in the card.
                posterHolder.title.setVisibility(Boolean.TRUE.equals(showTitle) ? View.VISIBLE : View.GONE);
                String name = posterItem.name;
                String rating = posterItem.rating;

                posterHolder.title.setText(name);
                // The star block is hidden only when the rating is exactly "0"; an empty rating
                // still shows the star, with empty text. The rating must not be null, because
                // isEmpty is called on it outside the try block.
                if (!rating.isEmpty() && rating.equals("0")) {
                    posterHolder.starLayout.setVisibility(View.GONE);
                } else {
                    posterHolder.starLayout.setVisibility(View.VISIBLE);
                    posterHolder.rating.setText(rating);
                }

                try {
                    String imageUrl = posterItem.imageUrl;

                    // A null or empty URL skips the request and shows the vertical placeholder at
                    // once. This also replaces any image left from the holder's previous item.
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        // The chain begun by z_2.d().e(imageUrl) receives the cell size, the
                        // vertical placeholder through both h and d, and last of all the poster
                        // view through f.
                        f0 imgR = z_2.d().e(imageUrl);
                        imgR.b.a(columnWidth, itemHeight);
                        imgR.a();
                        imgR.h(R.drawable.placeholder_vertical);
                        imgR.d(R.drawable.placeholder_vertical);
                        imgR.f(posterHolder.poster, null);
                    } else {
                        posterHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                    }

                } catch (Exception e) {
                    // Any exception thrown while building the chain leaves the vertical
                    // placeholder in place of the poster instead of breaking the bind.
                    Random random = AppConstants.random;
                    posterHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                }

                // A new ClickListener is attached on each bind with this adapter and the holder.
                // Its integer first argument differs per mode: 17, 18, 19 and 27.
                posterHolder.card.setOnClickListener(new ClickListener(17, this, posterHolder));
            }break;
            case 1 : {
                MovieCardViewHolder movieCardViewHolder = (MovieCardViewHolder) holder;
                // Same steps as mode 0, except that the item is cast to SeriesItem, so a VodItem
                // in this list would throw here.
                SeriesItem seriesItem = (SeriesItem) items.get(position);
                movieCardViewHolder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                movieCardViewHolder.poster.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
                movieCardViewHolder.card.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
                movieCardViewHolder.title.setVisibility(Boolean.TRUE.equals(showTitle) ? View.VISIBLE : View.GONE);
                String name = seriesItem.name;
                String rating = seriesItem.rating;

                movieCardViewHolder.title.setText(name);
                if (!rating.isEmpty() && rating.equals("0")) {
                    movieCardViewHolder.starLayout.setVisibility(View.GONE);
                } else {
                    movieCardViewHolder.starLayout.setVisibility(View.VISIBLE);
                    movieCardViewHolder.rating.setText(rating);
                }
                try {
                    String imageUrl = seriesItem.imageUrl;

                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        f0 imgR = z_2.d().e(imageUrl);
                        imgR.b.a(columnWidth, itemHeight);
                        imgR.a();
                        imgR.h(R.drawable.placeholder_vertical);
                        imgR.d(R.drawable.placeholder_vertical);
                        imgR.f(movieCardViewHolder.poster, null);
                    } else {
                        movieCardViewHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                    }

                } catch (Exception e) {
                    Random random = AppConstants.random;
                    movieCardViewHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                }

                movieCardViewHolder.card.setOnClickListener(new ClickListener(18, this, movieCardViewHolder));
            }break;
            case 2 : {
                // Modes 2 and 3 set no layout params during bind; the cell size was handed to
                // ChannelCardViewHolder when it was created.
                ChannelCardViewHolder channelCardViewHolder = (ChannelCardViewHolder) holder;
                VodItem channelItem = (VodItem) items.get(position);
                channelCardViewHolder.title.setVisibility(Boolean.TRUE.equals(showTitle) ? View.VISIBLE : View.GONE);
                channelCardViewHolder.title.setText(channelItem.name);
                String rating = channelItem.rating;
                if (!rating.isEmpty() && rating.equals("0")) {
                    channelCardViewHolder.starLayout.setVisibility(View.GONE);
                } else {
                    channelCardViewHolder.starLayout.setVisibility(View.VISIBLE);
                    channelCardViewHolder.rating.setText(rating);
                }
                try {
                    String cardImage = channelItem.imageUrl;

                    if (cardImage != null && !cardImage.isEmpty()) {
                        f0 builder = z_2.d().e(cardImage);
                        builder.b.a(columnWidth, itemHeight);
                        builder.a();
                        Bitmap.Config config = Bitmap.Config.RGB_565;
                        // Compared with modes 0 and 1, this chain adds a call to b() and sets
                        // field c to true before the placeholders and the target view are given.
                        builder.b();
                        builder.c = true;
                        builder.h(R.drawable.placeholder_vertical);
                        builder.d(R.drawable.placeholder_vertical);
                        builder.f(channelCardViewHolder.poster, null);
                    } else {
                        channelCardViewHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                    }
                } catch (Exception e) {
                    // Any failure in the chain leaves the vertical placeholder showing.
                    channelCardViewHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                }

                channelCardViewHolder.card.setOnClickListener(new ClickListener(19, this, channelCardViewHolder));
            }break;
            default: {
                ChannelCardViewHolder channelRowViewHolder = (ChannelCardViewHolder) holder;
                // Mode 3 reads SeriesItem into the channel-style holder. It is otherwise identical
                // to mode 2 apart from the ClickListener code.
                SeriesItem channelItem = (SeriesItem) items.get(position);
                channelRowViewHolder.title.setVisibility(Boolean.TRUE.equals(showTitle) ? View.VISIBLE : View.GONE);
                channelRowViewHolder.title.setText(channelItem.name);
                String rating = channelItem.rating;

                if (!rating.isEmpty() && rating.equals("0")) {
                    channelRowViewHolder.starLayout.setVisibility(View.GONE);
                } else {
                    channelRowViewHolder.starLayout.setVisibility(View.VISIBLE);
                    channelRowViewHolder.rating.setText(rating);
                }
                try {
                    String cardImage = channelItem.imageUrl;

                    if (cardImage != null && !cardImage.isEmpty()) {
                        f0 builder = z_2.d().e(cardImage);
                        builder.b.a(columnWidth, itemHeight);
                        builder.a();
                        Bitmap.Config config = Bitmap.Config.RGB_565;
                        builder.b();
                        builder.c = true;
                        builder.h(R.drawable.placeholder_vertical);
                        builder.d(R.drawable.placeholder_vertical);
                        builder.f(channelRowViewHolder.poster, null);
                    } else {
                        channelRowViewHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                    }
                } catch (Exception e) {
                    channelRowViewHolder.poster.setImageResource(R.drawable.placeholder_vertical);
                }

                channelRowViewHolder.card.setOnClickListener(new ClickListener(27, this, channelRowViewHolder));
            }break;
        }

    }
}
