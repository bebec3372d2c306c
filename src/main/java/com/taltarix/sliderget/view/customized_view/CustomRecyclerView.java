/*
 * This class adds nothing to RecyclerView. One constructor is for creating it in code, and the
 * other is for inflating it from layout XML with its attributes.
 */
package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the template preview pager.
 */
public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
