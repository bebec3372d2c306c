/*
 * Opens FromLinkMusicActivity from the library screen using the same 500 ms tap guard as the
 * video-extract button. A click disables the view, starts the activity and posts a Repeater that
 * re-enables the view; no analytics event is logged.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
    public final LibraryMusicActivity activity;
    public final View view;

    // Makes the view clickable again once the double-click guard has elapsed.
    public final class Repeater implements Runnable {
        public Repeater() {
        }

        @Override
        public final void run() {
            LinkClickListener.this.view.setClickable(true);
        }
    }

    public LinkClickListener(View view, long delayMillis, LibraryMusicActivity libraryMusicActivity) {
        this.view = view;
        this.activity = libraryMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        // Disabled before the launch so a second tap within 500 ms cannot start a second screen.
        this.view.setClickable(false);
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, FromLinkMusicActivity.class));
        // Runs on the view's message queue, so clickability is restored on the UI thread.
        this.view.postDelayed(new Repeater(), 500L);
    }
}
