package app.listener;

import com.taltarix.sliderget.view.activity.SplashActivity;

import io.reactivex.functions.Action;

/**
 * Completion path of the splash config load. It allows navigation (which the first run of a version
 * waits for) and tries to go home.
 */
public final class SplashRunnable implements Action {
    public final /* synthetic */ SplashActivity this$0;

    public SplashRunnable(SplashActivity splashActivity) {
        this.this$0 = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.this$0;
        splashActivity.navigationAllowed = true;
        SplashActivity.tryNavigateHome(splashActivity);
    }
}
