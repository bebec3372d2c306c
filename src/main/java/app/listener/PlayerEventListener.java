package app.listener;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the preview seek bar and control icon in step with player state changes.
 */
public final class PlayerEventListener implements b0.j.b.c.r0_2.a {
    public final PreviewActivity activity;

    public PlayerEventListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void s(boolean playWhenReady, int playbackState) {
        // In state 3 the seek bar max comes from the player's duration. Progress below reads the
        // same player, so both use one unit.
        if (playbackState == 3) {
            SeekBar seekBar = (SeekBar) this.activity.findViewCached(R.id.seek_bar_video_progress);
            b0.j.b.c.x0 player = this.activity.player;
            seekBar.setMax((int) player.getDuration());
            // While playing, each tick of the 20 ms source hides the control icon and copies the
            // current position to the seek bar. The subscription is kept on the activity so a
            // pause can dispose it.
            if (playWhenReady) {
                this.activity.disposable = l0.a.i.i(20L, TimeUnit.MILLISECONDS).q(l0.a.v.a.b).m(l0.a.q.a.a.a()).o(new l0.a.t.b<Long>() {
                    @Override
                    public void accept(Long tick) {
                        ImageView imageView = (ImageView) PlayerEventListener.this.activity.findViewCached(R.id.iv_video_control);
                        imageView.setVisibility(4);
                        SeekBar seekBar = (SeekBar) PlayerEventListener.this.activity.findViewCached(R.id.seek_bar_video_progress);
                        b0.j.b.c.x0 player = PlayerEventListener.this.activity.player;
                        seekBar.setProgress((int) player.getCurrentPosition());
                    }
                }, l0.a.u.b.a.e, l0.a.u.b.a.c, l0.a.u.b.a.d_4);
                return;
            }
            // When not playing, progress updates stop and the icon is shown again. Clearing the
            // field makes a later null check skip a second dispose.
            l0.a.r.b disposable = this.activity.disposable;
            if (disposable != null) {
                disposable.dispose();
            }
            this.activity.disposable = null;
            ImageView imageView = (ImageView) this.activity.findViewCached(R.id.iv_video_control);
            imageView.setVisibility(0);
        } else if (playbackState == 4) {
            SeekBar seekBar2 = (SeekBar) this.activity.findViewCached(R.id.seek_bar_video_progress);
            seekBar2.setProgress(0);
            PlayerView playerView = (PlayerView) this.activity.findViewCached(R.id.player_view);
            b0.j.b.c.r0_2 player = playerView.getPlayer();
            if (player != null) {
                player.seekTo(0L);
            }
            PlayerView playerView2 = (PlayerView) this.activity.findViewCached(R.id.player_view);
            b0.j.b.c.r0_2 player2 = playerView2.getPlayer();
            if (player2 != null) {
                player2.n(false);
            }
            ImageView imageView2 = (ImageView) this.activity.findViewCached(R.id.iv_video_control);
            imageView2.setVisibility(0);
        }
    }

    /**
     * This callback and those below only forward to q0_2 with the same arguments.
     */
    @Override
    public void B(b0.j.b.c.o0_2 playbackParameters) {
        b0.j.b.c.q0_2.c(this, playbackParameters);
    }

    @Override
    public void C(boolean isLoading) {
        b0.j.b.c.q0_2.a(this, isLoading);
    }

    @Override
    public void a() {
        b0.j.b.c.q0_2.h(this);
    }

    @Override
    public void e(int reason) {
        b0.j.b.c.q0_2.d(this, reason);
    }

    @Override
    public void f(boolean shuffleModeEnabled) {
        b0.j.b.c.q0_2.b(this, shuffleModeEnabled);
    }

    @Override
    public void g(int repeatMode) {
        b0.j.b.c.q0_2.f(this, repeatMode);
    }

    @Override
    public void k(b0.j.b.c.a0_2 error) {
        b0.j.b.c.q0_2.e(this, error);
    }

    @Override
    public void l(b0.j.b.c.y0 timeline, int reason) {
        b0.j.b.c.q0_2.j(this, timeline, reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        b0.j.b.c.q0_2.g(this, repeatMode);
    }

    @Override
    public void p(boolean value) {
        b0.j.b.c.q0_2.i(this, value);
    }

    @Override
    public void t(b0.j.b.c.y0 timeline, Object manifest, int reason) {
        b0.j.b.c.q0_2.k(this, timeline, manifest, reason);
    }

    @Override
    public void y(b0.j.b.c.h1.z trackGroups, b0.j.b.c.j1.h trackSelections) {
        b0.j.b.c.q0_2.l(this, trackGroups, trackSelections);
    }
}
