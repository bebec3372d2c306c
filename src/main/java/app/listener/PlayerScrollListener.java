/*
 * On each scroll, every child row's vertical center is compared with the list's on-screen center,
 * and the closest row's pv_guide player is allowed to play. Because all players are paused first,
 * at most one is left playing.
 */
package app.listener;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.Player;

/**
 * On each scroll, pauses every visible row's player. It then sets play-when-ready only on the
 * row whose center is nearest the list's center.
 */
public final  class PlayerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // This starting minimum means a row more than 100000 px from the center is never picked.
        int currentPosition = 100000;
        PlayerView newItem = null;
        Iterator<View> iterator = ViewGroupKt.getChildren(recyclerView).iterator();

        while(iterator.hasNext()) {
            View child = (View)iterator.next();
            // Every child must contain pv_guide, or the null check below throws.
            PlayerView view = (PlayerView)child.findViewById(R.id.pv_guide);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            Player player = view.getPlayer();
            if (player != null) {
                player.setPlayWhenReady(false);
            }

            Rect parent = new Rect();
            recyclerView.getGlobalVisibleRect(parent);
            Rect view1 = new Rect();
            child.getGlobalVisibleRect(view1);
            // Example: the list center is at y 800 and a row center at 650, which gives a distance
            // of 150.
            int distance = Math.abs(parent.centerY() - view1.centerY());
            // The strict comparison makes the first child in iteration order win a tie.
            if (distance < currentPosition) {
                currentPosition = distance;
                newItem = view;
            }
        }

        // With no children, newItem stays null and nothing is set to play.
        FrameLayout nearest = newItem;
        if (nearest != null) {
            // findViewById checks the view itself first, so this returns newItem when it carries
            // pv_guide.
            PlayerView playerView = (PlayerView)nearest.findViewById(R.id.pv_guide);
            if (playerView != null) {
                Player nearestPlayer = playerView.getPlayer();
                if (nearestPlayer != null) {
                    nearestPlayer.setPlayWhenReady(true);
                }
            }
        }

    }
}
