/*
 * Handles a back-button tap by calling the activity's onBackPressed. It then blocks further taps
 * on the same view for 500 ms, so a quick second tap is ignored.
 */
package app.listener;

import android.view.View;

import com.taltarix.sliderget.view.activity.FirstPurchaseActivity;

public final class DebouncedBackClickListener implements View.OnClickListener {
    public final View view;
    public final FirstPurchaseActivity activity;

    public DebouncedBackClickListener(View view, long time, FirstPurchaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onClick(View clicked) {
        // Clickability is turned off before onBackPressed runs. A Runnable posted on the view's
        // queue turns it back on after 500 ms.
        this.view.setClickable(false);
        this.activity.onBackPressed();
        this.view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DebouncedBackClickListener.this.view.setClickable(true);
            }
        }, 500L);
    }
}
