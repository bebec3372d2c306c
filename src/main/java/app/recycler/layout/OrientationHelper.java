/*
 * Base for axis-specific measurement helpers: subclasses answer the same padding and size queries
 * from the shared layout manager, swapping width and height between the horizontal and vertical
 * cases.
 */
package app.recycler.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {

    public final RecyclerView.LayoutManager layoutManager;

    // The second parameter is never read; subclasses pass null.
    public OrientationHelper(RecyclerView.LayoutManager layoutManager, HorizontalHelper marker) {
        new Rect();
        this.layoutManager = layoutManager;
    }

    public abstract int getStartPadding();

    public abstract int getTotalSpace(View view);

    public abstract int getTotalSize(View child);

    public abstract int getAvailableSpace();

    public abstract int getOtherAvailableSpace();

}
