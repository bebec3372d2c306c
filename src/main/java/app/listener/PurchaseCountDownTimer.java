/*
 * Countdown on the purchase screen. Each tick shows the whole seconds left, and finishing hides
 * the countdown and shows the close button. Any exception from the view lookups or updates is
 * ignored.
 */
package app.listener;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

public final class PurchaseCountDownTimer extends CountDownTimer {
    public final PurchaseActivity activity;

    public PurchaseCountDownTimer(PurchaseActivity purchaseActivity, long j, long j2) {
        super(j, j2);
        this.activity = purchaseActivity;
    }

    @Override
    public void onFinish() {
        try {
            TextView textView = (TextView) this.activity._$_findCachedViewById(R.id.tv_count_down);
            // 8 is View.GONE and 0 is View.VISIBLE.
            textView.setVisibility(8);
            ImageView imageView = (ImageView) this.activity._$_findCachedViewById(R.id.iv_close);
            imageView.setVisibility(0);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onTick(long j) {
        try {
            TextView textView = (TextView) this.activity._$_findCachedViewById(R.id.tv_count_down);
            // Integer division truncates, e.g. 2500 ms left shows "2".
            textView.setText(String.valueOf(j / ((long) 1000)));
        } catch (Exception unused) {
        }
    }
}
