/*
 * Releases the player of each recycled list row that has a player view, through one shared
 * instance.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;

import kotlin.jvm.internal.Intrinsics;

public final class BannerPlayerRecycleListener implements RecyclerView.RecyclerListener {
    public static final BannerPlayerRecycleListener instance = new BannerPlayerRecycleListener();

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "it");
        PlayerView playerView = (PlayerView) viewHolder.itemView.findViewById(R.id.playerView);
        // Rows without a playerView, or whose view has no player attached, are left untouched.
        if (playerView != null) {
            Player player = playerView.getPlayer();
            if (player != null) {
                player.release();
            }
        }
    }
}
