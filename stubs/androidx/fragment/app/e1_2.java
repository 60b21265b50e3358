// Stand-in for AndroidX's activity result contracts under their shrunk name (androidx.fragment.app.e1_2), handed on to
// the served contracts: mode 2 is RequestPermission (a permission in, granted out), mode 3 StartActivityForResult.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

@SuppressWarnings({"unchecked", "rawtypes"})
public class e1_2<I, O> extends ActivityResultContract<I, O> {

    private final ActivityResultContract contract;
    public final int mode;

    public e1_2(int mode) {
        this.mode = mode;
        contract = mode == 2 ? new ActivityResultContracts.RequestPermission() : new ActivityResultContracts.StartActivityForResult();
    }

    @Override
    public Intent createIntent(Context context, I input) {
        return contract.createIntent(context, input);
    }

    @Override
    public O parseResult(int resultCode, Intent intent) {
        return (O) contract.parseResult(resultCode, intent);
    }

    @Override
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return contract.getSynchronousResult(context, input);
    }
}
