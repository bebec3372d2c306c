package app.billing;

/**
 * A failed restore query only runs progressDialog.a(): no toast and no listener call.
 */
public final class RestoreErrorConsumer<T> implements l0.a.t.b {
    public final b0.m.a.e val$progressDialog;

    public RestoreErrorConsumer(b0.m.a.e progressDialog) {
        val$progressDialog = progressDialog;
    }

    @Override
    public void accept(Object o) {
        this.val$progressDialog.a();
    }
}
