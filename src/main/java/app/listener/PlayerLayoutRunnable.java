/*
 * Sizes the player view to the video's aspect ratio inside its container by cloning the
 * container's constraints, editing them and applying them back. Because it compares the video
 * ratio with the container's current measured ratio, it has to run after the container has been
 * laid out.
 */
package app.listener;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.ActingActivity;

import app.data.media.TemplateStore;

public final class PlayerLayoutRunnable implements Runnable {
    public final ActingActivity activity;
    public final int videoWidth;
    public final int videoHeight;

    public PlayerLayoutRunnable(ActingActivity activity, int videoWidth, int videoHeight) {
        this.activity = activity;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public final void run() {
        // For example, a 1920 by 1080 video gives about 1.78, while a 1080 by 1500 container gives
        // 0.72, so the first branch is taken.
        float ratioV = ((float) this.videoWidth) / ((float) this.videoHeight);
        ConstraintLayout cl_player_container = (ConstraintLayout) this.activity.findViewCached(R.id.cl_player_container);
        float ratioC = ((float) cl_player_container.getWidth()) / ((float) ((ConstraintLayout) this.activity.findViewCached(R.id.cl_player_container)).getHeight());
        ConstraintSet cs = new ConstraintSet();
        cs.clone((ConstraintLayout) this.activity.findViewCached(R.id.cl_player_container));
        cs.setDimensionRatio(R.id.player_view, String.valueOf(ratioV));
        // When the video is at least as wide as the container, the player width matches the parent
        // (-1) and its height follows from the ratio. The play icon and seek bar then sit side by
        // side: the icon is start-aligned with the player and has an 8 dp right margin before the
        // seek bar.
        if (ratioV >= ratioC) {
            cs.constrainWidth(R.id.player_view, -1);
            cs.constrainHeight(R.id.player_view, 0);
            cs.connect(R.id.iv_video_control, 6, R.id.player_view, 6);
            cs.connect(R.id.iv_video_control, 7, R.id.seek_bar_video_progress, 6);
            int dp = TemplateStore.INSTANCE.dpToPx(8);
            cs.setMargin(R.id.iv_video_control, 2, dp);
            cs.connect(R.id.seek_bar_video_progress, 6, R.id.iv_video_control, 7);
        } else {
            cs.constrainWidth(R.id.player_view, 0);
            cs.constrainHeight(R.id.player_view, 0);
            cs.connect(R.id.player_view, 4, R.id.seek_bar_video_progress, 3);
            cs.connect(R.id.seek_bar_video_progress, 4, 0, 4);
            cs.setMargin(R.id.seek_bar_video_progress, 4, TemplateStore.INSTANCE.dpToPx(10));
            cs.setMargin(R.id.player_view, 4, TemplateStore.INSTANCE.dpToPx(10));
        }
        cs.applyTo((ConstraintLayout) this.activity.findViewCached(R.id.cl_player_container));
    }
}
