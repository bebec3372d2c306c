/*
 * Kotlin no-argument lambda that switches the home screen to the activity's premoment fragment,
 * sets the shared flag to true, and hides the VIP banner. It always returns Unit.
 */
package app.listener;

import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.HomeActivity;

import app.fragments.PremomentFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ShowPremomentFragmentAction extends Lambda<Unit> implements Function0<Unit> {
    public final Ref.BooleanRef $flag;
    public final HomeActivity this$0;

    public ShowPremomentFragmentAction(HomeActivity homeActivity, Ref.BooleanRef flag) {
        // 0 is the lambda's arity, matching Function0.
        super(0);
        this.this$0 = homeActivity;
        this.$flag = flag;
    }

    @Override
    public Unit invoke() {
        HomeActivity homeActivity = this.this$0;
        PremomentFragment premomentFragment = homeActivity.premomentFragment;
        homeActivity.switchFragment(premomentFragment);
        this.$flag.element = true;
        // LottieAnimationView extends ImageView, so the lookup result can be held as an ImageView.
        ImageView lottieAnimationView = (LottieAnimationView) this.this$0._$_findCachedViewById(R.id.iv_vip_banner);
        // 4 is View.INVISIBLE, which hides the banner but keeps its layout space, unlike GONE.
        lottieAnimationView.setVisibility(4);
        return Unit.INSTANCE;
    }
}
