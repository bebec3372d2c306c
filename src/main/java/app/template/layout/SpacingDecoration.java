/*
 * Item decoration that adds a left gap of 10 dp before every item except the one at layout
 * position 0.
 */
package app.template.layout;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int pos = parent.getChildLayoutPosition(view);

        if (pos == 0) return;

        // The 10 dp is converted to pixels on each call with the parent's display metrics, e.g. 30
        // px at density 3.0.
        outRect.set((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getContext().getResources().getDisplayMetrics()), 0, 0, 0);

    }
}
