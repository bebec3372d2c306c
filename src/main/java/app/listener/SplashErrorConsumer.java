/*
 * Error handler for the splash load. The throwable is neither logged nor rethrown, and the splash
 * goes on just as it does on success: it allows navigation and tries to go home.
 */
package app.listener;

import com.taltarix.sliderget.view.activity.SplashActivity;

import io.reactivex.functions.Consumer;

public final class SplashErrorConsumer<T> implements Consumer {
    public final /* synthetic */ SplashActivity this$0;

    public SplashErrorConsumer(SplashActivity splashActivity) {
        this.this$0 = splashActivity;
    }

    @Override
    public void accept(Object obj) {
        // The cast is the only use of the argument; anything that is not a Throwable throws
        // ClassCastException.
        Throwable it = (Throwable) obj;
        SplashActivity splashActivity = this.this$0;
        // navigationAllowed is set before tryNavigateHome, which runs right after.
        splashActivity.navigationAllowed = true;
        SplashActivity.tryNavigateHome(splashActivity);
    }
}
