package com.taltarix.sliderget.view.activity;

import android.view.View;

/**
 * Finishes the activity on tap. The view stays unclickable for 500 ms so a quick second tap is
 * dropped.
 */
public final class BackClickListener implements View.OnClickListener {
    public final View targetView;
    public final FromLinkMusicActivity activity;

    public BackClickListener(View view, long interval, FromLinkMusicActivity fromLinkMusicActivity) {
        this.targetView = view;
        this.activity = fromLinkMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        this.targetView.setClickable(false);
        this.activity.finish();
        // Debounce: the view accepts clicks again after the interval
        this.targetView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                BackClickListener.this.targetView.setClickable(true);
            }
        }, 500L);
    }
}
