package app.listener;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.SplashActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Watches the splash video player. Only k and s act here; every other callback is forwarded
 * unchanged.
 */
public final class SplashPlayerListener implements b0.j.b.c.r0_2.a {
    public final SplashActivity activity;

    public SplashPlayerListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void B(b0.j.b.c.o0_2 playbackParameters) {
        b0.j.b.c.q0_2.c(this, playbackParameters);
    }

    @Override
    public void C(boolean z2) {
        b0.j.b.c.q0_2.a(this, z2);
    }

    @Override
    public void a() {
        b0.j.b.c.q0_2.h(this);
    }

    @Override
    public void e(int i) {
        b0.j.b.c.q0_2.d(this, i);
    }

    @Override
    public void f(boolean z2) {
        b0.j.b.c.q0_2.b(this, z2);
    }

    @Override
    public void g(int i) {
        b0.j.b.c.q0_2.f(this, i);
    }

    /**
     * A player error takes the same exit as state 4 in s, so the splash still moves on.
     */
    @Override
    public void k(b0.j.b.c.a0_2 error) {
        Intrinsics.checkNotNullParameter(error, "error");
        SplashActivity splashActivity = this.activity;
        splashActivity.configLoaded = true;
        SplashActivity.tryNavigateHome(splashActivity);
    }

    @Override
    public void l(b0.j.b.c.y0 timeline, int i) {
        b0.j.b.c.q0_2.j(this, timeline, i);
    }

    @Override
    public void onRepeatModeChanged(int i) {
        b0.j.b.c.q0_2.g(this, i);
    }

    @Override
    public void p(boolean z2) {
        b0.j.b.c.q0_2.i(this, z2);
    }

    @Override
    public void s(boolean z2, int i) {
        // State 4 marks the config loaded and tries to go home. State 3 only hides the splash
        // layout. Other states do nothing.
        if (i == 4) {
            SplashActivity splashActivity = this.activity;
            splashActivity.configLoaded = true;
            SplashActivity.tryNavigateHome(splashActivity);
        } else if (i == 3) {
            ConstraintLayout constraintLayout = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.cl_splash);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "cl_splash");
            // 8 is View.GONE, so the layout stops taking space.
            constraintLayout.setVisibility(8);
        }
    }

    @Override
    public void t(b0.j.b.c.y0 timeline, Object obj, int i) {
        b0.j.b.c.q0_2.k(this, timeline, obj, i);
    }

    @Override
    public void y(b0.j.b.c.h1.z trackGroups, b0.j.b.c.j1.h trackSelections) {
        b0.j.b.c.q0_2.l(this, trackGroups, trackSelections);
    }
}
