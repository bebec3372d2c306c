package app.listener;

import com.taltarix.sliderget.view.activity.SplashActivity;

/**
 * Completion path of the splash config load. It marks config as no longer pending and tries to go
 * home.
 */
public final class SplashRunnable implements l0.a.t.a {
    public final /* synthetic */ SplashActivity this$0;

    public SplashRunnable(SplashActivity splashActivity) {
        this.this$0 = splashActivity;
    }

    @Override // l0.a.t.a
    public final void run() {
        SplashActivity splashActivity = this.this$0;
        splashActivity.configPending = true;
        SplashActivity.tryNavigateHome(splashActivity);
    }
}
