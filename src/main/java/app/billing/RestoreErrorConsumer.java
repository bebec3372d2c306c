package app.billing;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.functions.Consumer;

/**
 * A failed restore query only runs progressDialog.dismiss(): no toast and no listener call.
 */
public final class RestoreErrorConsumer<T> implements Consumer {
    public final KProgressHUD val$progressDialog;

    public RestoreErrorConsumer(KProgressHUD progressDialog) {
        val$progressDialog = progressDialog;
    }

    @Override
    public void accept(Object o) {
        this.val$progressDialog.dismiss();
    }
}
