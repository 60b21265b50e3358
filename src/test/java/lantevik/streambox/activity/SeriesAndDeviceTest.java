/*
 * Covers SeriesActivity, CategoriesFragment and MoviesFragment hosted in SettingPlayerActivity,
 * SignInDeviceActivity's QR code and linked-user sign-in, the word packing of the result of
 * fm.b_2.g, SettingMultiScreenActivity and GalleryActivity. setUp starts TestPanel and signs in
 * before every test, and tearDown stops it once after the class. Nothing is downloaded in setUp,
 * so each test runs the downloads it needs. layout forces a 1200×2000 measure and layout, so
 * RecyclerView creates view holders before tests look them up by position.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.listeners.CategorySelectListener;
import app.ui.listener.SharedState;
import fragments.CategoriesFragment;
import fragments.MoviesFragment;
import support.TestPanel;

@RunWith(RobolectricTestRunner.class)
public class SeriesAndDeviceTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestPanel.start();
        TestPanel.signIn();
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
    }

    @AfterClass
    public static void tearDown() {
        TestPanel.stop();
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1200, 2000);
    }

    @Test
    public void seriesListShowsTheFirstCategoryFiltersAndOpensDetails() throws Exception {
        // Before any download, the series screen shows its empty container. The same activity then
        // serves as the download host.
        SeriesActivity empty = Robolectric.setupActivity(SeriesActivity.class);
        TestPanel.waitFor(() -> empty.emptyContainer.getVisibility() == View.VISIBLE);
        TestPanel.download(empty, 2);
        SeriesActivity activity = Robolectric.setupActivity(SeriesActivity.class);
        TestPanel.waitFor(() -> activity.categoryAdapter != null);
        // After the download: six categories, id 04 at position 3, and the starting category "30"
        // with two series.
        assertEquals(6, activity.categoryList.size());
        assertEquals("04", activity.categoryList.get(3).id);
        assertEquals("30", activity.categoryId);
        assertEquals(2, activity.series.size());
        layout(activity.seriesRecycler);
        // Clicking the card view inside the second holder starts details with series_id 702.
        activity.seriesRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fd_movie_card).performClick();
        assertEquals("702", shadowOf(activity).getNextStartedActivity().getStringExtra("series_id"));
        ((EditText) activity.findViewById(R.id.edt_search)).setText("harb");
        assertEquals(1, activity.series.size());
        ((EditText) activity.findViewById(R.id.edt_search)).setText("");
        // Position 5 lists Deep Blue Planet first, and position 3 gives two series.
        new CategorySelectListener(activity, 2).onSelect(5);
        assertEquals("Deep Blue Planet", activity.series.get(0).name);
        new CategorySelectListener(activity, 2).onSelect(3);
        assertEquals(2, activity.series.size());
    }

    @Test
    public void categoriesAndMoviesFragmentsOfTheHomePager() throws Exception {
        SettingPlayerActivity host = Robolectric.setupActivity(SettingPlayerActivity.class);
        TestPanel.download(host, 0);
        TestPanel.download(host, 1);
        CategoriesFragment categories = new CategoriesFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.theme_bg, categories).commitNow();
        TestPanel.waitFor(() -> categories.isLoaded);
        // The fragment starts at category position 3, id "10", with three channels in its list.
        assertEquals(6, categories.categoryList.size());
        assertEquals(3, categories.categoryPosition);
        assertEquals("10", categories.categoryId);
        assertEquals(3, categories.channelRecycler.getAdapter().getItemCount());

        MoviesFragment movies = new MoviesFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.theme_bg, movies).commitNow();
        assertEquals(5, movies.recyclerView.getAdapter().getItemCount());
        // date_movies is set to an old value so the test can see the add rewrite it.
        prefs.edit().putString("date_movies", "2020-01-01 00:00").commit();
        ((EditText) movies.rootView.findViewById(R.id.et_add_title)).setText("Sea Wolves");
        // A titled add shows the success toast and replaces date_movies with a value not starting
        // with 2020. An empty title ends with the server-not-connected toast instead.
        movies.rootView.findViewById(R.id.btn_add).performClick();
        TestPanel.waitFor(() -> context.getString(R.string.added_success).equals(ShadowToast.getTextOfLatestToast()));
        TestPanel.waitFor(() -> !prefs.getString("date_movies", "").isEmpty() && !prefs.getString("date_movies", "").startsWith("2020"));
        ((EditText) movies.rootView.findViewById(R.id.et_add_title)).setText("");
        movies.rootView.findViewById(R.id.btn_add).performClick();
        TestPanel.waitFor(() -> context.getString(R.string.err_server_not_connected).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deviceSignInShowsTheIdAsAReadableQrAndSignsInWithALinkedUser() throws Exception {
        // The device id shown, and encoded in the QR code, comes from Settings.Secure.ANDROID_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "tvbox-0001");
        SignInDeviceActivity activity = Robolectric.setupActivity(SignInDeviceActivity.class);
        assertEquals("tvbox-0001", ((TextView) activity.findViewById(R.id.tv_device_id)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Reads the drawn bitmap's pixels and decodes them with ZXing, which proves the QR code is
        // readable and holds the id exactly.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("tvbox-0001", decoded);
        TestPanel.waitFor(() -> activity.recyclerView.getAdapter() != null);
        layout(activity.recyclerView);
        // Tapping the first linked user signs in, saves username "alice" and finishes the
        // activity.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestPanel.waitFor(activity::isFinishing);
        assertEquals("alice", prefs.getString("username", ""));

        // An id with no linked users shows the empty container, and offline the no-internet toast
        // plus the empty container appear.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-9");
        SignInDeviceActivity none = Robolectric.setupActivity(SignInDeviceActivity.class);
        TestPanel.waitFor(() -> none.emptyContainer.getVisibility() == View.VISIBLE);
        TestPanel.offline();
        SignInDeviceActivity offline = Robolectric.setupActivity(SignInDeviceActivity.class);
        assertEquals(context.getString(R.string.err_internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, offline.emptyContainer.getVisibility());
    }

    @Test
    public void qrMatrixPacksEachRowIntoWordsBitByBit() throws Exception {
        na.b_2 packed = fm.b_2.g(70, 70, "bit layout");
        BitMatrix matrix = new QRCodeWriter().encode("bit layout", com.google.zxing.BarcodeFormat.QR_CODE, 70, 70);
        // u is the number of 32-bit words per row: 70 columns rounded up to 3. Cell (x, y) is bit
        // x & 31 of word u * y + x / 32, counting from the low bit. For example, x = 40, y = 2 is
        // bit 8 of word 7. Every cell must equal ZXing's matrix for the same text and size.
        assertEquals(3, packed.u);
        for (int y = 0; y < 70; y++) {
            for (int x = 0; x < 70; x++) {
                assertEquals(matrix.get(x, y), ((packed.v[packed.u * y + x / 32] >>> (x & 31)) & 1) != 0);
            }
        }
    }

    @Test
    public void multiScreenSettingSavesTheBoxAndTheChosenLayout() throws Exception {
        SettingMultiScreenActivity activity = Robolectric.setupActivity(SettingMultiScreenActivity.class);
        ImageView preview = activity.findViewById(R.id.iv_screen);
        // The preview starts on the five-screen image.
        assertEquals(R.drawable.screen_five, shadowOf(preview.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btn_select).performClick();
        // Choosing 3 in the dialog saves screen_data as 3 and shows pb_select. After 500 ms of
        // main-looper time the progress bar hides and the preview switches to the three-screen
        // image.
        SharedState.dialog.findViewById(R.id.tv_limit_3).performClick();
        assertEquals(3, prefs.getInt("screen_data", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_select).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_select).getVisibility());
        assertEquals(R.drawable.screen_three, shadowOf(preview.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btn_select).performClick();
        // BACK dismisses the dialog and leaves tv_select visible.
        SharedState.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(SharedState.dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_select).getVisibility());
        ((CheckBox) activity.findViewById(R.id.cbox_screen)).setChecked(false);
        // Saving with the checkbox cleared stores is_screen as false and finishes the activity.
        activity.findViewById(R.id.ll_btn_save).performClick();
        assertFalse(prefs.getBoolean("is_screen", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryImageOpensFullScreenAndBackClosesIt() {
        Intent intent = new Intent(context, GalleryActivity.class).putExtra("title", "Iron Harbor")
                .putStringArrayListExtra("backdrops", new java.util.ArrayList<>(java.util.Arrays.asList("/a.jpg", "/b.jpg")));
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        layout(activity.grid);
        // Tapping a backdrop in the grid opens a full-screen dialog, and its back icon closes it.
        activity.grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(SharedState.dialog.isShowing());
        SharedState.dialog.findViewById(R.id.iv_back_wallpaper).performClick();
        assertFalse(SharedState.dialog.isShowing());
        RecyclerView thumbs = activity.findViewById(R.id.rv_thumbs);
        layout(thumbs);
        // The thumbnail strip has one item per backdrop passed in the intent, two here.
        assertEquals(2, thumbs.getAdapter().getItemCount());
    }
}
