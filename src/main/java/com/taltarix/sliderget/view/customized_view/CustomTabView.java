package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.taltarix.premoment.R;

/**
 * A bottom tab of the home screen: its label is bold and bright when SELECTED, plain and grey when
 * UNSELECTED.
 */
public class CustomTabView extends AppCompatTextView {
    public enum State {
        SELECTED, UNSELECTED
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(State.UNSELECTED);
    }

    public final void setState(State state) {
        boolean selected = state == State.SELECTED;
        setSelected(selected);
        setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.home_tab_selected : R.color.home_tab_unselected));
    }
}
