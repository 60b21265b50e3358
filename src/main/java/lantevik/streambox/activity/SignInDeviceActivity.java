/*
 * Device-based sign-in screen. onCreate shows this device's ID as text and as an image drawn pixel
 * by pixel from a bit matrix. It then requests the users linked to that ID through a DeviceRequest
 * whose URL comes from AdManager.buildUrl, with the reply handed to a MultiTypeHolder holding this
 * activity. The devices, recyclerView, progressBar and emptyContainer fields are public and read
 * by refreshDeviceList. refreshDeviceList switches between the list and an empty-state view
 * depending on whether devices holds anything, and it runs directly when offline.
 */
package lantevik.streambox.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.listener.BackPressCallback;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import animation.ListItemAnimator;

import java.util.ArrayList;

import prefs.AppPreferences;

import lantevik.streambox.utils.helper.DatabaseHelper;
import lantevik.streambox.utils.helper.AdManager;

import listeners.DeviceRequest;
import listeners.InsetsListener;
import app.listeners.MultiTypeHolder;
import listeners.SignInDeviceClickListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SignInDeviceActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    public AppPreferences settings;
    public AdManager apiClient;
    public ArrayList devices;
    public RecyclerView recyclerView;
    public DatabaseHelper dbHelper;
    /**
     * "N/A" only until onCreate replaces it with DeviceUtils.getDeviceID; that same string is
     * displayed and drawn into the image.
     */
    public String deviceId = "N/A";
    public FrameLayout emptyContainer;
    public ImageView qrCodeView;

    public static final int defaultValue = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sign_in_device;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        View themeBg = findViewById(R.id.theme_bg);
        InsetsListener insetsListener = new InsetsListener(18);
        ViewCompat.setOnApplyWindowInsetsListener(themeBg, insetsListener);

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        WindowHelper.applySoftInput(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        progressDialog = new ProgressDialog(this);

        deviceId = DeviceUtils.getDeviceID(this);
        ((TextView) findViewById(R.id.tv_device_id)).setText(deviceId);

        qrCodeView = findViewById(R.id.iv_qr_code);

        String qrContent = deviceId;
        // The null check lets a layout without iv_qr_code skip image building entirely.
        if (qrCodeView != null) {
            // The image is a square of size pixels per side, taken from the _100sdp dimension; the
            // loops below set all size*size pixels one at a time.
            int size = getResources().getDimensionPixelSize(R.dimen._100sdp);
            Bitmap bitmap = null;
            try {
                // If building the matrix throws ma.a_2, the catch resets bitmap to null and the
                // image view is hidden.
                na.b_2 matrix = fm.b_2.g(size, size, qrContent);
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

                for (int x = 0; x < size; x++) {
                    for (int y = 0; y < size; y++) {
                        // Each row holds its bits packed into 32-bit words
                        int offset = matrix.u * y + x / 32;
                        // With u of 4, x 40 and y 2, offset is 4*2+40/32 = 9 and the bit read is
                        // 40&31 = 8. A set bit paints black, a clear one white; the unsigned shift
                        // plus & 1 isolates that single bit even for the top bit of a word.
                        bitmap.setPixel(x, y, ((matrix.v[offset] >>> (x & 0x1f)) & 1) != 0 ? Color.BLACK : Color.WHITE);
                    }
                }
            } catch (ma.a_2 e) {
                bitmap = null;
            }

            // The view is shown only when a bitmap was fully built.
            if (bitmap != null) {
                qrCodeView.setVisibility(View.VISIBLE);
                qrCodeView.setImageBitmap(bitmap);
            } else {
                qrCodeView.setVisibility(View.GONE);
            }
        }

        apiClient = new AdManager(this);
        settings = new AppPreferences(this, 2);
        dbHelper = new DatabaseHelper(this);

        // Starts empty, so any refreshDeviceList call before data arrives shows the empty state.
        devices = new ArrayList<>();
        emptyContainer = findViewById(R.id.fl_empty);
        progressBar = findViewById(R.id.pb);

        findViewById(R.id.btn_list_users).setOnClickListener(new SignInDeviceClickListener(this, 0));

        findViewById(R.id.btn_vpn).setOnClickListener(new SignInDeviceClickListener(this, 1));
        findViewById(R.id.btn_vpn).setVisibility(Boolean.TRUE.equals(Boolean.valueOf(settings.sharedPreferences
                .getBoolean("is_oven", true))) ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // When offline no request is sent; refreshDeviceList runs with the still-empty list and
        // shows the empty view.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_internet_not_connected), 0);
            refreshDeviceList();
        } else {
            // buildUrl gets the action name, three empty strings and the device ID as its last
            // argument.
            new DeviceRequest(new MultiTypeHolder(this, 2), apiClient.buildUrl(
                    "get_device_user",
                    "",
                    "",
                    "",
                    deviceId
            )).execute();
        }

        BackPressCallback callback = new BackPressCallback(this, 16);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public final void refreshDeviceList() {
        // A non-empty list shows the recycler and hides both the spinner and the empty container.
        if (!devices.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking several empty-state views in the
            // container.
            emptyContainer.removeAllViews();
            // Inflated with no parent and then added by hand; its secondary message is hidden so
            // only the main empty text shows.
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_empty, null);
            emptyView.findViewById(R.id.tv_empty_msg_sub).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }
}
