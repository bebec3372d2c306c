/*
 * Opens the purchase screen from the reward dialog's pro button. It uses the same source tag as
 * WatermarkRemoveClickListener does when no ad is ready.
 */
package com.taltarix.sliderget.view.activity;

import android.view.View;

public final class PurchaseClickListener implements View.OnClickListener {
    public final WatermarkRemoveClickListener outer;

    public PurchaseClickListener(WatermarkRemoveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View it) {
        PurchaseActivity.launch(this.outer.activity, "ShareWaterMarkRemoveClick");
    }
}
