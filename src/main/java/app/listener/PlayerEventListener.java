/*
 * Keeps the video controls of PreviewActivity in step with its ExoPlayer. When playback is ready
 * and playing, it starts a 20 ms RxJava ticker that hides the control icon and copies the player
 * position into the seek bar. When playback is ready but paused, it stops the ticker and shows the
 * icon. When playback ends, it rewinds to zero, pauses and shows the icon. The ticker's Disposable
 * is kept in the activity's disposable field, which both this listener and the activity can reach.
 */
package app.listener;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class PlayerEventListener implements Player.Listener {
    public final PreviewActivity activity;

    public PlayerEventListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 3 is Player.STATE_READY, when the duration is known. The seek bar maximum is in
        // milliseconds, so a 90 s clip gives a maximum of 90000.
        if (playbackState == 3) {
            SeekBar seekBar = (SeekBar) this.activity.findViewCached(R.id.seek_bar_video_progress);
            ExoPlayer player = this.activity.player;
            seekBar.setMax((int) player.getDuration());
            if (playWhenReady) {
                // Any earlier ticker is disposed first, so repeated ready events do not leave two
                // tickers updating the bar.
                Disposable previous = this.activity.disposable;
                if (previous != null) {
                    previous.dispose();
                }
                // Ticks are produced on the io scheduler but delivered on the main thread, because
                // Android views may only be touched there. At 20 ms the bar updates about 50 times
                // a second.
                this.activity.disposable = Observable.interval(20L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        ImageView imageView = (ImageView) PlayerEventListener.this.activity.findViewCached(R.id.iv_video_control);
                        imageView.setVisibility(4);
                        SeekBar seekBar = (SeekBar) PlayerEventListener.this.activity.findViewCached(R.id.seek_bar_video_progress);
                        ExoPlayer player = PlayerEventListener.this.activity.player;
                        seekBar.setProgress((int) player.getCurrentPosition());
                    }
                });
                return;
            }
            // Ready but not playing: the ticker is stopped and the field cleared, so the next
            // start has nothing to dispose. Then the control icon is shown.
            Disposable disposable = this.activity.disposable;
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
            Player player = playerView.getPlayer();
            if (player != null) {
                player.seekTo(0L);
            }
            PlayerView playerView2 = (PlayerView) this.activity.findViewCached(R.id.player_view);
            Player player2 = playerView2.getPlayer();
            if (player2 != null) {
                player2.setPlayWhenReady(false);
            }
            ImageView imageView2 = (ImageView) this.activity.findViewCached(R.id.iv_video_control);
            imageView2.setVisibility(0);
        }
    }
}
