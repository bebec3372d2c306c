/*
 * Toggles selection of one video row in PhotoAdapter and reports it through the adapter's
 * onItemClick. The row is made unclickable for 500 ms around each click. Selection state lives in
 * the adapter's selectedPosition, which onBindViewHolder reads back to show the mask views.
 */
package app.ui.adapter;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.PhotoModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MaskClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        this.itemView.setClickable(false);
        View mask = this.root.findViewById(R.id.view_mask);
        // Visibility 0 is View.VISIBLE, so this branch runs when the mask is hidden, that is, when
        // the row is not yet selected.
        if ((mask.getVisibility() == 0 ? (byte) 1 : (byte) 0) == 0) {
            View shownMask = this.root.findViewById(R.id.view_mask);
            shownMask.setVisibility(View.VISIBLE);
            View playIcon = (LottieAnimationView) this.root.findViewById(R.id.iv_play);
            playIcon.setVisibility(View.VISIBLE);
            PhotoAdapter photoAdapter = this.holder.adapter;
            Function2<? super PhotoModel, ? super Integer, Unit> pVar = photoAdapter.onItemClick;
            if (pVar != null) {
                // The callback receives the previous selectedPosition, before it is overwritten
                // below. For example, selecting row 3 while row 1 was selected passes (model, 1),
                // then sets selectedPosition to 3.
                Unit unit = (Unit) pVar.invoke(this.model, Integer.valueOf(photoAdapter.selectedPosition));
            }
            this.holder.adapter.selectedPosition = this.position;
        } else {
            Function2<? super PhotoModel, ? super Integer, Unit> pVar2 = this.holder.adapter.onItemClick;
            if (pVar2 != null) {
                // Deselecting passes a null model with this row's position, then clears
                // selectedPosition to -1. The mask views are not hidden here.
                Unit unit2 = (Unit) pVar2.invoke(null, Integer.valueOf(this.position));
            }
            this.holder.adapter.selectedPosition = -1;
        }
        // Re-enabling only after 500 ms drops taps that arrive in between.
        this.itemView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MaskClickListener.this.itemView.setClickable(true);
            }
        }, 500L);
    }

    public final View itemView;
    public final View root;
    public final PhotoAdapter.PhotoViewHolder holder;
    public final int position;
    public final PhotoModel model;

    public MaskClickListener(View itemView, long clickInterval, View root, PhotoAdapter.PhotoViewHolder holder, int position, PhotoModel model) {
        this.itemView = itemView;
        this.root = root;
        this.holder = holder;
        this.position = position;
        this.model = model;
    }
}
