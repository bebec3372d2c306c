/*
 * Shows one looping video guide per entry in indices, each in its own ExoPlayer bound to the row's
 * PlayerView. On each bind, the player left on the row is released before a new one is built, so a
 * recycled row keeps one player at a time. Every row plays the same raw clip, which is prepared
 * but paused.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.taltarix.premoment.R;

import java.util.List;

public final class GuidePlayerAdapter extends RecyclerView.Adapter<GuidePlayerAdapter.GuideViewHolder> {

    @Override
    public void onBindViewHolder(GuideViewHolder holder, int position) {
        try {
            if (indices != null) {
                Integer index = indices.get(position);
            }
            ExoPlayer ctrl = null;
            View itemView = holder.itemView;
            // The player still attached from the holder's last bind is found through the
            // PlayerView. A fresh holder has none, so ctrl stays null.
            Player player = ((PlayerView) itemView.findViewById(R.id.pv_guide)).getPlayer();
            if (player instanceof ExoPlayer) ctrl = (ExoPlayer) player;
            // release the player left over from a previous bind
            if (ctrl != null) {
                try {
                    // A failure while releasing is swallowed, so the new player is still built.
                    ctrl.release();
                } catch (Exception e) {
                }
            }
            Context ctx = itemView.getContext();
            ExoPlayer p = new ExoPlayer.Builder(ctx).build();
            PlayerView playerView = (PlayerView) itemView.findViewById(R.id.pv_guide);
            playerView.setPlayer(p);
            // Repeat mode 1 is Player.REPEAT_MODE_ONE, which loops the single clip.
            // Play-when-ready false leaves it prepared but paused until something starts it.
            p.setRepeatMode(1);
            p.setPlayWhenReady(false);
            p.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.vip)));
            p.prepare();
        } catch (Throwable t) {
            // Any Throwable, checked ones included, propagates unchanged. sneakyThrow's return
            // type only lets this be written as a throw statement.
            throw sneakyThrow(t);
        }
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_guide, parent, false);
        GuideViewHolder h = new GuideViewHolder(inflate);
        return h;
    }

    @Override
    public int getItemCount() {
        // A null indices list yields an empty list rather than a crash.
        return indices != null ? indices.size() : 0;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call and the cast is erased, so the original
        // Throwable is thrown as is.
        throw (T) thrown;
    }

    public final class GuideViewHolder extends RecyclerView.ViewHolder {
        public GuideViewHolder(View view) {
            super(view);
        }
    }

    public List<Integer> indices;

}
