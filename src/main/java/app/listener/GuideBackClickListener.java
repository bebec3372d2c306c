/*
 * Click listener that routes any click to the guide activity's back handling, so it acts as if the
 * back key were pressed.
 */
package app.listener;

import android.view.View;

import com.taltarix.sliderget.view.activity.HomeGuideActivity;

public final class GuideBackClickListener implements View.OnClickListener {
    public final HomeGuideActivity activity;

    public GuideBackClickListener(HomeGuideActivity homeGuideActivity) {
        this.activity = homeGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
