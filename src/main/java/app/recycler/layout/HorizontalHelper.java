/*
 * Orientation helper for horizontal layouts, where the main axis is width and the cross axis
 * height. It answers padding and size queries from the layout manager, and measures children with
 * item-decoration insets and margins included.
 */
package app.recycler.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalHelper extends OrientationHelper {

    public HorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getStartPadding() {
        return layoutManager.getPaddingLeft();
    }

    /**
     * Cross-axis extent: a child 100 px tall with 8 px top and bottom margins gives 116.
     */
    @Override
    public int getTotalSpace(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view)
                + layoutParams.topMargin
                + layoutParams.bottomMargin;
    }

    @Override
    public int getTotalSize(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view)
                + layoutParams.leftMargin
                + layoutParams.rightMargin;
    }

    /**
     * Example: width 1080 with 32 px left and right padding leaves 1016.
     */
    @Override
    public int getAvailableSpace() {
        return layoutManager.getWidth()
                - layoutManager.getPaddingLeft()
                - layoutManager.getPaddingRight();
    }

    @Override
    public int getOtherAvailableSpace() {
        return layoutManager.getHeight()
                - layoutManager.getPaddingTop()
                - layoutManager.getPaddingBottom();
    }

}
