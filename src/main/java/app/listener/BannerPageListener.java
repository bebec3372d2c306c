/*
 * Tracks which banner page is selected in FirstPurchaseActivity and stores a weak reference to
 * that page's PlayerView in the activity's playerRef. The activity can then reach the player of
 * the visible page; the two scroll callbacks do nothing.
 */
package app.listener;

import android.util.Log;

import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.FirstPurchaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.lang.ref.WeakReference;

public final class BannerPageListener implements OnPageChangeListener {
    public final FirstPurchaseActivity activity;

    public BannerPageListener(FirstPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("FirstPurchaseActivity", "onPageSelected: " + position);
        // Pages are found by tag, and tags count from one: position 0 finds the child tagged "1".
        // If no child has that tag, findViewWithTag returns null and playerRef then wraps null.
        PlayerView playerView = (PlayerView) ((Banner) this.activity.findCachedView(R.id.rv_banner)).findViewWithTag(String.valueOf(position + 1));
        // The WeakReference does not keep the view alive after the banner drops it.
        this.activity.playerRef = new WeakReference<>(playerView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
