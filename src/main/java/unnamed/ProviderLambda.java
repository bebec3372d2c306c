/*
 * Zero-argument Kotlin function that returns the object it was built with, cast to i0_2, for ids 0
 * and 1.
 */
package unnamed;

import a0.a.a.a.w0.b.i0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderLambda extends Lambda<i0_2> implements Function0<i0_2> {

    public final int id;
    public final Object target;

    public ProviderLambda(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final i0_2 invoke() {
        int i = this.id;
        if (i == 0) {
            return (i0_2) this.target;
        }
        if (i == 1) {
            return (i0_2) this.target;
        }
        // Any other id throws a NullPointerException. A target of another type fails with a
        // ClassCastException only when invoke runs, not at construction.
        throw null;
    }
}
