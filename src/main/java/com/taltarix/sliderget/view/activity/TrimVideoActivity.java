package com.taltarix.sliderget.view.activity;

import a0.y.c.j;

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

import l0.a.i;
import l0.a.r.b;
import l0.a.u.b.a;

public final class TrimVideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    public static final int ZERO_INDEX = 0;

    public String videoPath;
    public Size targetSize;
    public boolean preparedDone;
    public boolean isAtEnd;
    public boolean pendingRestart;
    /**
     * Set from the player in milliseconds and compared with positions after an int cast.
     */
    public double durationMs;
    public b progressTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trim_video;
    }

    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("video_path");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle or the size, targetSize stays null and the aspect layout keeps its
        // default ratio.
        targetSize = bundle != null ? bundle.getSize("target_size") : null;
        TemplateEffectModel templateModel = getIntent().getParcelableExtra("template_model");

        Size size = targetSize;
        if (size != null) {
            AspectRatioFrameLayout aspectLayout = (AspectRatioFrameLayout) findViewCached(R.id.aspect_layout);
            // Float division: 1080 x 1920 gives 0.5625.
            float ratio = (float) size.getWidth() / size.getHeight();
            aspectLayout.setAspectRatio(ratio);
        }
        ((VideoView) findViewCached(R.id.video_view)).setVideoPath(videoPath);
        ((VideoView) findViewCached(R.id.video_view)).setOnPreparedListener(this);

        ImageView restoreView = (ImageView) findViewCached(R.id.iv_restore);
        j.d(restoreView, "iv_restore");
        // 4 is View.INVISIBLE: the views are hidden but still take layout space.
        restoreView.setVisibility(4);
        ImageView reRestoreView = (ImageView) findViewCached(R.id.iv_re_restore);
        j.d(reRestoreView, "iv_re_restore");
        reRestoreView.setVisibility(4);
    }

    @Override
    public void initData() {
        ((ImageView) findViewCached(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                releasePlayer();
                finish();
            }
        });

        ((ImageView) findViewCached(R.id.iv_play_controller)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoView videoView = (VideoView) findViewCached(R.id.video_view);
                j.d(videoView, "video_view");
                // This screen shows ic_pause while stopped and ic_play while playing, and the tick
                // handler below follows the same mapping.
                if (videoView.isPlaying()) {
                    ((VideoView) findViewCached(R.id.video_view)).pause();
                    ((ImageView) findViewCached(R.id.iv_play_controller)).setImageResource(R.drawable.ic_pause);
                    b timer = progressTimer;
                    if (timer != null) {
                        timer.dispose();
                    }
                    progressTimer = null;
                } else {
                    b newTimer;
                    // Either flag makes playback restart from 0, and both are cleared together.
                    if (pendingRestart || isAtEnd) {
                        ((VideoView) findViewCached(R.id.video_view)).seekTo((int) ZERO_INDEX);
                        pendingRestart = false;
                        isAtEnd = false;
                    }

                    VideoView currentView = (VideoView) findViewCached(R.id.video_view);
                    j.d(currentView, "video_view");

                    int position = currentView.getCurrentPosition() + ZERO_INDEX;
                    // A position at or past the stored duration rewinds before starting.
                    if (position >= (int) durationMs) {
                        ((VideoView) findViewCached(R.id.video_view)).seekTo((int) ZERO_INDEX);
                    }
                    ((VideoView) findViewCached(R.id.video_view)).start();
                    ((VideoView) findViewCached(R.id.video_view)).seekTo((int) ZERO_INDEX);
                    ((ImageView) findViewCached(R.id.iv_play_controller)).setImageResource(R.drawable.ic_play);

                    // Every 20 ms the ticker pauses playback at the stored duration. Once playback
                    // has stopped, it resets the icon, disposes itself and clears progressTimer.
                    newTimer = i.i(20L, TimeUnit.MILLISECONDS)
                            .q(l0.a.v.a.b).m(l0.a.q.a.a.a()).o(new l0.a.t.b() {
                        @Override
                        public void accept(Object o) {
                            Long tick = (Long) o;
                            VideoView tickView = (VideoView) findViewCached(R.id.video_view);
                            j.d(tickView, "video_view");
                            if ((int) tickView.getCurrentPosition() >= (int) durationMs) {
                                ((VideoView) findViewCached(R.id.video_view)).pause();
                            }

                            tickView = (VideoView) findViewCached(R.id.video_view);
                            j.d(tickView, "video_view");
                            if (!tickView.isPlaying()) {
                                ((ImageView) findViewCached(R.id.iv_play_controller)).setImageResource(R.drawable.ic_pause);
                                b timer = progressTimer;
                                if (timer != null) {
                                    timer.dispose();
                                }
                                progressTimer = null;
                            }
                        }
                    }, a.e, a.c, a.d_4);

                    progressTimer = newTimer;
                }
            }
        });

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        j.e(mp, "mp");
        // Only the first prepare sets the duration and its label. Later prepares just seek to 0.
        if (!preparedDone) {
            mp.getVideoWidth();
            mp.getVideoHeight();

            ((VideoView) findViewCached(R.id.video_view)).seekTo((int) ZERO_INDEX);

            durationMs = mp.getDuration();
            TextView totalDurationView = (TextView) findViewCached(R.id.tv_total_duration);
            j.d(totalDurationView, "tv_total_duration");
            int duration = mp.getDuration();
            String durationText;
            // Duration is in ms. For example, 125000 is 2 min 5 s, shown as 02:05. Zero or
            // negative shows 00:00, and 60 minutes or more shows 59:59.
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
            int startPosition = (int) ZERO_INDEX;
            ((VideoView) findViewCached(R.id.video_view)).seekTo(startPosition);
        }
    }

    /**
     * Both exits, the back icon and the back key, call this before finish, so the timer is
     * disposed along with playback.
     */
    public final void releasePlayer() {
        VideoView videoView = (VideoView) findViewCached(R.id.video_view);
        videoView.pause();
        videoView = (VideoView) findViewCached(R.id.video_view);
        videoView.stopPlayback();
        b timer = progressTimer;
        if (timer != null) {
            timer.dispose();
        }
        progressTimer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoView videoView = (VideoView) findViewCached(R.id.video_view);
        j.d(videoView, "video_view");
        videoView.getCurrentPosition();
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        finish();
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives 07. Values of 10 or more and negative values
     * pass through unchanged.
     */
    public final String formatTwoDigits(int value) {
        return 0 > value || 9 < value ? String.valueOf(value) : "0" + value;
    }

    @Override
    public View findViewCached(int targetId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A null result is stored but reads back as null, so a missing view is looked up again on
        // each call.
        View view = (View) viewCache.get(targetId);
        if (view == null) {
            view = this.findViewById(targetId);
            viewCache.put(targetId, view);
        }

        return view;
    }

    public HashMap viewCache;

}
