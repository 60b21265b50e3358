/*
 * Shows a bottom sheet that loads the panel's notifications and lists each one as a title line
 * above a message line. openBottomSheet attaches the sheet to the activity's fragment manager
 * under TAG. onCreateView builds the empty list and starts the request, and rows are added when
 * the answer comes back. onStart pins the dialog window to the bottom at full width.
 */
package lantevik.streambox.activity.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.diamond.tv.player.R;

import org.json.JSONArray;
import org.json.JSONObject;

import lantevik.streambox.utils.helper.AdManager;

import tasks.JsonRequest;

/**
 * The notifications sheet at the bottom of a home: the panel's notifications, in the panel's order.
 */
public class NCFunction extends DialogFragment {

    public static final String TAG = "NCFunction";

    public static void openBottomSheet(FragmentActivity activity) {
        new NCFunction().show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_users, container, false);
        ((TextView) root.findViewById(R.id.tv_users_title)).setText(R.string.notifications);
        ((TextView) root.findViewById(R.id.tv_users_empty)).setText(R.string.err_no_data_found);
        root.findViewById(R.id.tv_users_cancel).setOnClickListener(v -> dismiss());
        ViewGroup list = root.findViewById(R.id.ll_users);
        new JsonRequest(new AdManager(requireContext()).buildUrl("get_notifications", "", "", "", ""), json -> {
            // A null answer, or one without a data array, adds no rows, so the empty text shows.
            JSONArray items = json == null ? null : json.optJSONArray("data");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                TextView row = (TextView) inflater.inflate(R.layout.row_user, list, false);
                row.setText(item.optString("title") + "\n" + item.optString("message"));
                list.addView(row);
            }
            // Set after the loop, so the empty text reflects the rows actually added.
            root.findViewById(R.id.tv_users_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        }).execute();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only once the dialog has been created, so its layout is set
        // here rather than in onCreateView. The window can still be null, hence the check.
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
