/*
 * Shared no-op banner click handler; the raw-typed singleton can be passed for any item type.
 */
package app.listener;

import com.youth.banner.listener.OnBannerListener;

public final class EmptyBannerListener<T> implements OnBannerListener<T> {
    public static final EmptyBannerListener instance = new EmptyBannerListener();

    @Override
    public final void OnBannerClick(T obj, int i) {
    }
}
