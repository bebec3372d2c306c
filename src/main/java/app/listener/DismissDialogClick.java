/*
 * Click listener that dismisses the Dialog given at construction, whatever view was clicked.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClick implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClick(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
