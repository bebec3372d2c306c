/*
 * Zero-argument factory that returns a new CutoutsAdapter on each invoke; the pager passes the
 * shared INSTANCE to a lazy holder, so it runs once per pager.
 */
package app.ui.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CutoutsAdapterFactory extends Lambda implements Function0 {
    public final static CutoutsAdapterFactory INSTANCE = new CutoutsAdapterFactory();

    public CutoutsAdapterFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        CutoutsAdapter cutoutsAdapter = new CutoutsAdapter();
        return cutoutsAdapter;
    }
}
