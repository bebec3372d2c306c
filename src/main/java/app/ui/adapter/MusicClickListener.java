/*
 * Forwards a tap on a music group row to MusicGroupAdapter's onGroupClick with that row's group.
 * Further taps on the row are ignored for 500 ms.
 */
package app.ui.adapter;

import android.view.View;

import com.taltarix.sliderget.model.config.MusicGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MusicClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Clickability is turned off before the callback runs, so a second tap during the callback
        // or the next 500 ms has no effect.
        this.itemView.setClickable(false);

        final Function1<? super MusicGroup, Unit> onGroupClick = this.holder.adapter.onGroupClick;
        if (onGroupClick != null) {
            Unit unit = (Unit) onGroupClick.invoke(this.group);
        }
        this.itemView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MusicClickListener.this.itemView.setClickable(true);
            }
        }, 500L);
    }

    public final View itemView;
    public final MusicGroupAdapter.MusicViewHolder holder;
    public final MusicGroup group;

    public MusicClickListener(View itemView, long clickInterval, MusicGroupAdapter.MusicViewHolder holder, MusicGroup group) {
        this.itemView = itemView;
        this.holder = holder;
        this.group = group;
    }
}
