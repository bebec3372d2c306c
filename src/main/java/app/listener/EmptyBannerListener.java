package app.listener;

import com.youth.banner.listener.OnBannerListener;

/**
 * Shared listener that ignores banner clicks.
 */
public final class EmptyBannerListener<T> implements OnBannerListener<Object> {
    public static final EmptyBannerListener instance = new EmptyBannerListener();

    @Override
    public final void OnBannerClick(Object obj, int i) {
    }
}
