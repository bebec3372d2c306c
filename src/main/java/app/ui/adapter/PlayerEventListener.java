package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import b0.j.b.c.o0_2;
import b0.j.b.c.q0_2;
import b0.j.b.c.r0_2;
import b0.j.b.c.x0;
import b0.j.b.c.y0;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Player listener for one row. Every callback except s forwards to the matching static method on
 * q0_2.
 */
public  final class PlayerEventListener implements r0_2.a {
    public PlayerEventListener(View view, Ref.ObjectRef playerRef) {
        this.view = view;
        this.playerRef = playerRef;
    }

    @Override
    public void a() {
        q0_2.h(this);
    }

    @Override
    public void C(boolean flag) {
        q0_2.a(this, flag);
    }

    @Override
    public void B(o0_2 parameters) {
        q0_2.c(this, parameters);
    }

    @Override
    public void e(int value) {
        q0_2.d(this, value);
    }

    @Override
    public void g(int value) {
        q0_2.f(this, value);
    }

    @Override
    public void p(boolean flag) {
        q0_2.i(this, flag);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        q0_2.g(this, repeatMode);
    }

    @Override
    public void t(y0 timeline, Object manifest, int reason) {
        q0_2.k(this, timeline, manifest, reason);
    }

    @Override
    public void y(b0.j.b.c.h1.z trackGroups, b0.j.b.c.j1.h trackSelections) {
        q0_2.l(this, trackGroups, trackSelections);
    }

    @Override
    public void l(y0 timeline, int reason) {
        q0_2.j(this, timeline, reason);
    }

    @Override
    public void f(boolean flag) {
        q0_2.b(this, flag);
    }

    @Override
    public void s(boolean playWhenReady, int state) {
        // Only state 3 hides the loading animation. Visibility 8 is View.GONE, which also frees
        // its space.
        if (state == 3) {
            LottieAnimationView loadingView = (LottieAnimationView)this.view.findViewById(R.id.lottie_loading);
            Intrinsics.checkNotNullExpressionValue(loadingView, "lottie_loading");
            loadingView.setVisibility(8);
        }

        // playerRef.element must hold an x0 when this fires, or the cast fails. The play icon is
        // only hidden here, never shown again.
        if (((x0)this.playerRef.element).isPlaying()) {
            ImageView playIcon = (ImageView)this.view.findViewById(R.id.iv_play);
            Intrinsics.checkNotNullExpressionValue(playIcon, "iv_play");
            playIcon.setVisibility(4);
        }

    }

    @Override
    public void k(b0.j.b.c.a0_2 error) {
        q0_2.e(this, error);
    }

    public final View view;
    public final Ref.ObjectRef playerRef;
}
