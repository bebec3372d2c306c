package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b0.j.b.c.r0_2;
import b0.j.b.c.x0;

import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;

import java.util.List;

/**
 * Each item hosts one player view on pv_guide. The item count follows indices, and a null list
 * shows no items.
 */
public final class GuidePlayerAdapter extends RecyclerView.Adapter<GuidePlayerAdapter.GuideViewHolder> {

    @Override
    public void onBindViewHolder(GuideViewHolder holder, int position) {
        try {
            if (indices != null) {
                Integer index = indices.get(position);
            }
            b0.j.b.c.d1.f clock = b0.j.b.c.d1.f.a;
            x0 ctrl = null;
            View itemView = holder.itemView;
            // A recycled holder still carries the player attached on its previous bind, so that
            // player is released before a new one is attached.
            r0_2 player = ((PlayerView) itemView.findViewById(R.id.pv_guide)).getPlayer();
            if (player instanceof x0) ctrl = (x0) player;
            // release the player left over from a previous bind
            if (ctrl != null) {
                try {
                    ctrl.release();
                } catch (Exception e) {
                }
            }
            Context ctx = itemView.getContext();
            b0.j.b.c.z factory = new b0.j.b.c.z(ctx);
            b0.j.b.c.j1.c trackSelector = new b0.j.b.c.j1.c(ctx);
            b0.j.b.c.x lc = new b0.j.b.c.x();
            b0.j.b.c.l1.n meter = b0.j.b.c.l1.n.i(ctx);
            // Looper.myLooper() is null on a thread without a looper. Falling back to the main
            // looper means the new player always gets a non-null looper.
            Looper looper = Looper.myLooper();
            if (looper == null) looper = Looper.getMainLooper();
            b0.j.b.c.a1.a collector = new b0.j.b.c.a1.a(b0.j.b.c.m1.e.a);
            com.facebook.internal.f0.h.o(true);
            x0 p = new x0(ctx, factory, trackSelector, lc, clock, meter, collector, b0.j.b.c.m1.e.a, looper);
            PlayerView playerView = (PlayerView) itemView.findViewById(R.id.pv_guide);
            playerView.setPlayer(p);
            p.setRepeatMode(1);
            p.n(false);
            b0.j.b.c.l1.a0_2 source = new b0.j.b.c.l1.a0_2(itemView.getContext());
            source.b(new b0.j.b.c.l1.l(b0.j.b.c.l1.a0_2.g(R.raw.vip), 0));
            b0.j.b.c.l1.p source2 = new b0.j.b.c.l1.p(itemView.getContext(),
                    b0.j.b.c.m1.z.p(itemView.getContext(), "ExoTest"));
            b0.j.b.c.e1.e ex = new b0.j.b.c.e1.e();
            b0.j.b.c.l1.s policy = new b0.j.b.c.l1.s();
            Uri uri = source.f;
            // 1048576 is 1024 × 1024.
            p.a(new b0.j.b.c.h1.s(uri, source2, ex, clock, policy, null, 1048576, null));
        } catch (Throwable t) {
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
        // A null list counts as empty.
        return indices != null ? indices.size() : 0;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The holder keeps no state of its own. Views are looked up again on every bind.
     */
    public final class GuideViewHolder extends RecyclerView.ViewHolder {
        public GuideViewHolder(View view) {
            super(view);
        }
    }

    public List<Integer> indices;

}
