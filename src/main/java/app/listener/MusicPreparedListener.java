/*
 * Starts playback when preparing finishes. It uses the activity's current mediaPlayer field
 * instead of the callback argument, and does nothing if that field is null.
 */
package app.listener;

import android.media.MediaPlayer;

import com.taltarix.sliderget.view.activity.FromVideoMusicActivity;

public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    public final FromVideoMusicActivity activity;

    public MusicPreparedListener(FromVideoMusicActivity fromVideoMusicActivity) {
        this.activity = fromVideoMusicActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        MediaPlayer mediaPlayer = this.activity.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
