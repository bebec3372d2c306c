/*
 * Shows the home guide by posting a GuideViewRunnable to root_view. The overlay is therefore built
 * later on the UI thread, not inside this call, and the runnable reaches the activity through this
 * object's activity field.
 */
package app.listener;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.HomeActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowGuideAction extends Lambda<Unit> implements Function0<Unit> {
    public final HomeActivity activity;

    public ShowGuideAction(HomeActivity homeActivity) {
        super(0);
        this.activity = homeActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        ((ConstraintLayout) this.activity._$_findCachedViewById(R.id.root_view)).post(new GuideViewRunnable(this));
        return Unit.INSTANCE;
    }
}
