package app.listener;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.SplashActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Watches the splash video player. Only onPlayerError and onPlayerStateChanged act here; every other
 * callback keeps the interface's default.
 */
public final class SplashPlayerListener implements Player.Listener {
    public final SplashActivity activity;

    public SplashPlayerListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    /**
     * A player error takes the same exit as state 4 in onPlayerStateChanged, so the splash still moves on.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        SplashActivity splashActivity = this.activity;
        splashActivity.configLoaded = true;
        SplashActivity.tryNavigateHome(splashActivity);
    }

    @Override
    public void onPlayerStateChanged(boolean z2, int i) {
        // State 4 marks the config loaded and tries to go home. State 3 only hides the splash
        // layout. Other states do nothing.
        if (i == 4) {
            SplashActivity splashActivity = this.activity;
            splashActivity.configLoaded = true;
            SplashActivity.tryNavigateHome(splashActivity);
        } else if (i == 3) {
            ConstraintLayout constraintLayout = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.cl_splash);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "cl_splash");
            // 8 is View.GONE, so the layout stops taking space.
            constraintLayout.setVisibility(8);
        }
    }
}
