/*
 * Orientation helper for vertical layouts, the mirror of HorizontalHelper: the main axis is height
 * and the cross axis width. Child extents come from decorated measurements plus margins, and
 * available space from the layout manager's size minus padding.
 */
package app.recycler.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalHelper extends OrientationHelper {

    public VerticalHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getStartPadding() {
        return layoutManager.getPaddingTop();
    }

    /**
     * Cross-axis extent, so it reads width here where HorizontalHelper reads height.
     */
    @Override
    public int getTotalSpace(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view)
                + layoutParams.leftMargin
                + layoutParams.rightMargin;
    }

    @Override
    public int getTotalSize(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view)
            + layoutParams.topMargin
            + layoutParams.bottomMargin;
    }

    /**
     * Example: height 1920 with 48 px top and 0 bottom padding leaves 1872.
     */
    @Override
    public int getAvailableSpace() {
        return layoutManager.getHeight()
                - layoutManager.getPaddingTop()
                - layoutManager.getPaddingBottom();
    }

    @Override
    public int getOtherAvailableSpace() {
        return layoutManager.getWidth()
                - layoutManager.getPaddingLeft()
                - layoutManager.getPaddingRight();
    }

}
