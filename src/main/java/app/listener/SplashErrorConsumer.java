package app.listener;

import com.taltarix.sliderget.view.activity.SplashActivity;

/**
 * The Throwable is not read. An error takes the same path as SplashRunnable's completion.
 */
public final class SplashErrorConsumer<T> implements l0.a.t.b {
    public final /* synthetic */ SplashActivity this$0;

    public SplashErrorConsumer(SplashActivity splashActivity) {
        this.this$0 = splashActivity;
    }

    @Override // l0.a.t.b
    public void accept(Object obj) {
        Throwable it = (Throwable) obj;
        SplashActivity splashActivity = this.this$0;
        // configPending is set before tryNavigateHome, which runs right after.
        splashActivity.configPending = true;
        SplashActivity.tryNavigateHome(splashActivity);
    }
}
