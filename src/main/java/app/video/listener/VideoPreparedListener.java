/*
 * When the media player finishes preparing, this hands the player to the video view, copies the
 * video's width and height into it, starts playback and sets the player to loop.
 */
package app.video.listener;

import android.media.MediaPlayer;

import com.taltarix.sliderget.sxpart.util.view.SXVideoView;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SXVideoView videoView;

    public VideoPreparedListener(SXVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoView.mediaPlayer = mediaPlayer;

        // 取到视频的长宽
        videoView.videoWidth = mediaPlayer.getVideoWidth();
        videoView.videoHeight = mediaPlayer.getVideoHeight();

        videoView.start();
        mediaPlayer.setLooping(true);
    }
}
