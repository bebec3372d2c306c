package app.listener;

import android.media.MediaPlayer;

import com.taltarix.sliderget.view.activity.SelectMusicActivity;

/**
 * Starts playback when preparing finishes. It uses the activity's current mediaPlayer field
 * instead of the callback argument, and does nothing if that field is null.
 */
public final class SelectMusicPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SelectMusicActivity activity;

    public SelectMusicPreparedListener(SelectMusicActivity selectMusicActivity) {
        this.activity = selectMusicActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        MediaPlayer mediaPlayer = this.activity.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
