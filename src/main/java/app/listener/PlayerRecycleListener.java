/*
 * Shared, stateless recycler listener. When a row is recycled, it finds the row's pv_guide
 * PlayerView and releases the player attached to it, so a rebound row needs a new player.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerRecycleListener implements RecyclerView.RecyclerListener {
    public static final PlayerRecycleListener INSTANCE = new PlayerRecycleListener();

    @Override // androidx.recyclerview.widget.RecyclerView.RecyclerListener
    public final void onViewRecycled(RecyclerView.ViewHolder it) {
        Player player;
        Intrinsics.checkNotNullParameter(it, "it");
        PlayerView playerView = (PlayerView) it.itemView.findViewById(R.id.pv_guide);
        // Rows without a pv_guide view, or with no player set, are left alone; a released player
        // stays set on its view.
        if (playerView != null && (player = playerView.getPlayer()) != null) {
            player.release();
        }
    }

}
