/*
 * Shows a chosen video in a VideoView sized to a target aspect ratio and lets the user play and
 * pause it with one button. initViews reads the path, an optional target size and a template model
 * from the intent. On the first prepare, onPrepared records the duration and shows it as mm:ss.
 * While the video plays, a 20 ms Rx interval polls the position, pauses at the end and disposes
 * itself once the view stops. releasePlayer stops playback and the poll, and both back routes call
 * it before finishing.
 */
package com.taltarix.sliderget.view.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class TrimVideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    public static final int ZERO_INDEX = 0;

    public String videoPath;
    public Size targetSize;
    /**
     * Set by the first onPrepared so the duration is read and shown once; later prepares only seek
     * to the start.
     */
    public boolean preparedDone;
    /**
     * When either this flag or pendingRestart is set, the next play press seeks to 0 and clears
     * both.
     */
    public boolean isAtEnd;
    public boolean pendingRestart;
    /**
     * Video length in milliseconds from MediaPlayer.getDuration; the play button and the poll both
     * treat it as the end point.
     */
    public double durationMs;
    /**
     * The running position poll, or null whenever no poll is active.
     */
    public Disposable progressTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trim_video;
    }

    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("video_path");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The size travels inside a Bundle extra. Without that bundle, targetSize stays null and
        // the aspect ratio is left as the layout sets it.
        targetSize = bundle != null ? bundle.getSize("target_size") : null;
        TemplateEffectModel templateModel = (TemplateEffectModel) getIntent().getSerializableExtra("template_model");

        Size size = targetSize;
        if (size != null) {
            AspectRatioFrameLayout aspectLayout = (AspectRatioFrameLayout) findViewCached(R.id.aspect_layout);
            // Width over height as a float; for example, 1080x1920 gives 0.5625.
            float ratio = (float) size.getWidth() / size.getHeight();
            aspectLayout.setAspectRatio(ratio);
        }
        ((VideoView) findViewCached(R.id.video_view)).setVideoPath(videoPath);
        ((VideoView) findViewCached(R.id.video_view)).setOnPreparedListener(this);

        ImageView restoreView = (ImageView) findViewCached(R.id.iv_restore);
        Intrinsics.checkNotNullExpressionValue(restoreView, "iv_restore");
        // The value 4 is View.INVISIBLE: both restore buttons are hidden but keep their layout
        // space.
        restoreView.setVisibility(4);
        ImageView reRestoreView = (ImageView) findViewCached(R.id.iv_re_restore);
        Intrinsics.checkNotNullExpressionValue(reRestoreView, "iv_re_restore");
        reRestoreView.setVisibility(4);
    }

    @Override
    public void initData() {
        ((ImageView) findViewCached(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Playback and the poll are stopped before finish so no poll keeps running.
                releasePlayer();
                finish();
            }
        });

        ((ImageView) findViewCached(R.id.iv_play_controller)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoView videoView = (VideoView) findViewCached(R.id.video_view);
                Intrinsics.checkNotNullExpressionValue(videoView, "video_view");
                // A playing video is paused, the icon is set to ic_pause and the poll is disposed.
                if (videoView.isPlaying()) {
                    ((VideoView) findViewCached(R.id.video_view)).pause();
                    ((ImageView) findViewCached(R.id.iv_play_controller)).setImageResource(R.drawable.ic_pause);
                    Disposable timer = progressTimer;
                    if (timer != null) {
                        timer.dispose();
                    }
                    progressTimer = null;
                } else {
                    Disposable newTimer;
                    if (pendingRestart || isAtEnd) {
                        ((VideoView) findViewCached(R.id.video_view)).seekTo((int) ZERO_INDEX);
                        pendingRestart = false;
                        isAtEnd = false;
                    }

                    VideoView currentView = (VideoView) findViewCached(R.id.video_view);
                    Intrinsics.checkNotNullExpressionValue(currentView, "video_view");

                    int position = currentView.getCurrentPosition() + ZERO_INDEX;
                    // Playback that is at or past the end restarts from 0; with durationMs 5000
                    // and position 5000, the seek runs before start.
                    if (position >= (int) durationMs) {
                        ((VideoView) findViewCached(R.id.video_view)).seekTo((int) ZERO_INDEX);
                    }
                    ((VideoView) findViewCached(R.id.video_view)).start();
                    ((ImageView) findViewCached(R.id.iv_play_controller)).setImageResource(R.drawable.ic_play);

                    // Polls every 20 ms, and emissions are observed on the main thread, so the
                    // VideoView is read and changed there.
                    newTimer = Observable.interval(20L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) {
                            VideoView tickView = (VideoView) findViewCached(R.id.video_view);
                            Intrinsics.checkNotNullExpressionValue(tickView, "video_view");
                            // Reaching durationMs pauses the video; the isPlaying check that
                            // follows then sees it stopped and ends the poll.
                            if ((int) tickView.getCurrentPosition() >= (int) durationMs) {
                                ((VideoView) findViewCached(R.id.video_view)).pause();
                            }

                            tickView = (VideoView) findViewCached(R.id.video_view);
                            Intrinsics.checkNotNullExpressionValue(tickView, "video_view");
                            // Any stop, including one from the pause button or the end of the
                            // video, resets the icon, disposes this poll and leaves progressTimer
                            // null.
                            if (!tickView.isPlaying()) {
                                ((ImageView) findViewCached(R.id.iv_play_controller)).setImageResource(R.drawable.ic_pause);
                                Disposable timer = progressTimer;
                                if (timer != null) {
                                    timer.dispose();
                                }
                                progressTimer = null;
                            }
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());

                    // The new subscription is stored so the pause branch, the poll itself and
                    // releasePlayer can dispose it.
                    progressTimer = newTimer;
                }
            }
        });

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        if (!preparedDone) {
            mp.getVideoWidth();
            mp.getVideoHeight();

            ((VideoView) findViewCached(R.id.video_view)).seekTo((int) ZERO_INDEX);

            // For the duration text, minutes is duration / 60000 and seconds is duration / 1000 %
            // 60. For 75500 ms that gives 1 and 15, shown as 01:15. A duration of 0 or less shows
            // 00:00, and 60 minutes or more shows 59:59, since hours is then at least 1.
            durationMs = mp.getDuration();
            TextView totalDurationView = (TextView) findViewCached(R.id.tv_total_duration);
            Intrinsics.checkNotNullExpressionValue(totalDurationView, "tv_total_duration");
            int duration = mp.getDuration();
            String durationText;
            if (duration <= 0) {
                durationText = "00:00";
            } else {
                int minutes = duration / 60000;
                if (minutes < 60) {
                    int seconds = duration / 1000 % 60;
                    String minutesText = formatTwoDigits(minutes);
                    String secondsText = formatTwoDigits(seconds);
                    durationText = minutesText + ":" + secondsText;
                } else {
                    int hours = minutes / 60;
                    if (hours >= 1) {
                        durationText = "59:59";
                    } else {
                        int remainingMinutes = minutes % 60;
                        String minutesText = formatTwoDigits(remainingMinutes);
                        long durationLong = duration;
                        int remainingSeconds = (int) (durationLong - 3600L * hours - remainingMinutes * 60);
                        String secondsText = formatTwoDigits(remainingSeconds);
                        durationText = minutesText + ":" + secondsText;
                    }
                }
            }
            totalDurationView.setText(durationText);
            preparedDone = true;

        } else {
            // Every later prepare only rewinds to the start.
            int startPosition = (int) ZERO_INDEX;
            ((VideoView) findViewCached(R.id.video_view)).seekTo(startPosition);
        }
    }

    /**
     * Pauses, stops playback and disposes the poll. Both the back button and onBackPressed call it
     * before finish.
     */
    public final void releasePlayer() {
        VideoView videoView = (VideoView) findViewCached(R.id.video_view);
        videoView.pause();
        videoView = (VideoView) findViewCached(R.id.video_view);
        videoView.stopPlayback();
        Disposable timer = progressTimer;
        if (timer != null) {
            timer.dispose();
        }
        progressTimer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoView videoView = (VideoView) findViewCached(R.id.video_view);
        Intrinsics.checkNotNullExpressionValue(videoView, "video_view");
        videoView.getCurrentPosition();
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        finish();
    }

    /**
     * Pads 0 to 9 to two digits, so 7 becomes 07; other values such as 12 or -3 are returned as
     * plain numbers.
     */
    public final String formatTwoDigits(int value) {
        return 0 > value || 9 < value ? String.valueOf(value) : "0" + value;
    }

    /**
     * Caches views by id. A missing view is cached as null, which the next call treats as a miss
     * and looks up again.
     */
    @Override
    public View findViewCached(int targetId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(targetId);
        if (view == null) {
            view = this.findViewById(targetId);
            viewCache.put(targetId, view);
        }

        return view;
    }

    public HashMap viewCache;

}
