/*
 * Starts playback once a media player finishes preparing. It starts the activity's current
 * mediaPlayer field rather than the player passed in, and does nothing if that field is null.
 */
package app.listener;

import android.media.MediaPlayer;

import com.taltarix.sliderget.view.activity.LibraryMusicActivity;

public final class LibraryMusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final LibraryMusicActivity activity;

    public LibraryMusicPreparedListener(LibraryMusicActivity libraryMusicActivity) {
        this.activity = libraryMusicActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MediaPlayer mediaPlayer2 = this.activity.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.start();
        }
    }
}
