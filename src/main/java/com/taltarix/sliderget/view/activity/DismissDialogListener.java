/*
 * A click listener that dismisses its dialog.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Dismissing only while the dialog is showing makes repeated clicks do nothing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
