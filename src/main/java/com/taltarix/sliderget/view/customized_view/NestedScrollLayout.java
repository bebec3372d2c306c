package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The home templates page's scroll container: the header scrolls away above the category tabs and the
 * category pager, whose height PremomentFragment fits to the visible area.
 */
public class NestedScrollLayout extends NestedScrollView {
    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
