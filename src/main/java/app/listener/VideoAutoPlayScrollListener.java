/*
 * On every scroll of the template video list, this pauses all visible players and finds the row
 * whose visible center is nearest the list's center. It stores a weak reference to that row's
 * player view on the activity. Unless that row shows its play icon, it then asks the activity to
 * resume playback and hides every play icon.
 */
package app.listener;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class VideoAutoPlayScrollListener extends RecyclerView.OnScrollListener {
    public final TemplateShowActivity activity;

    public VideoAutoPlayScrollListener(TemplateShowActivity templateShowActivity) {
        this.activity = templateShowActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        FrameLayout frameLayout = null;
        // Distance sentinel: a row is chosen only if it is nearer than 100000 pixels. A later row
        // replaces it only when strictly nearer, so ties keep the first row.
        int i3 = 100000;
        boolean z2 = false;
        // Pauses every player and remembers the child closest to the list's vertical center.
        Iterator<View> iterator = ViewGroupKt.getChildren(recyclerView).iterator();
        while (iterator.hasNext()) {
            View child = iterator.next();
            PlayerView playerView = (PlayerView) child.findViewById(R.id.pv_guide);
            if (playerView != null) {
                Player player = playerView.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            }
            Rect rect = new Rect();
            recyclerView.getGlobalVisibleRect(rect);
            Rect rect2 = new Rect();
            child.getGlobalVisibleRect(rect2);
            // Example: with the list center at y=1000, rows centered at 700 and 1100 give
            // distances of 300 and 100, so the second row wins.
            int abs = Math.abs(rect.centerY() - rect2.centerY());
            if (abs < i3) {
                ImageView imageView = (ImageView) child.findViewById(R.id.iv_play);
                // Only the chosen row's play icon counts. If it is VISIBLE, nothing is resumed and
                // all players stay paused.
                z2 = imageView != null && imageView.getVisibility() == 0;
                frameLayout = playerView;
                i3 = abs;
            }
        }
        TemplateShowActivity templateShowActivity = this.activity;
        FrameLayout frameLayout2 = frameLayout;
        // If the chosen row has no player view, or there are no rows at all, a null reference is
        // stored.
        templateShowActivity.playerView = new WeakReference(frameLayout2 != null ? (PlayerView) frameLayout2.findViewById(R.id.pv_guide) : null);
        if (!z2) {
            this.activity.resumePlayer();
            Iterator<View> iterator2 = ViewGroupKt.getChildren(recyclerView).iterator();
            while (iterator2.hasNext()) {
                View view = iterator2.next();
                ImageView imageView;
                if (view != null) {
                    imageView = (ImageView) view.findViewById(R.id.iv_play);
                } else {
                    imageView = null;
                }
                if (imageView != null) {
                    // 4 is View.INVISIBLE, so the icons keep their layout space.
                    imageView.setVisibility(4);
                }
            }
        }
    }
}
