/*
 * Kotlin one-argument callback that tags an ItemAction with a MaterialType chosen by id and passes
 * both to the two-argument listener held in target.
 */
package unnamed;

import app.ui.adapter.ItemAction;
import app.ui.adapter.MaterialType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CutoutsCallback extends Lambda<Unit> implements Function1<ItemAction, Unit> {

    public final int id;
    /**
     * Expected to be a Function2 or null; any other type makes invoke fail with a
     * ClassCastException.
     */
    public final Object target;

    public CutoutsCallback(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(ItemAction itemAction) {
        int i = this.id;
        // Id 0 forwards the action as Videos and id 1 as Cutouts. A null target is skipped, yet
        // Unit is still returned. Any other id throws a NullPointerException.
        if (i == 0) {
            Function2 listener = (Function2) this.target;
            if (listener != null) {
                listener.invoke(MaterialType.Videos, itemAction);
            }
            return Unit.INSTANCE;
        } else if (i == 1) {
            Function2 listener2 = (Function2) this.target;
            if (listener2 != null) {
                listener2.invoke(MaterialType.Cutouts, itemAction);
            }
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
