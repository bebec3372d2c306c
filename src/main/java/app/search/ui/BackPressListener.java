package app.search.ui;

import android.view.View;

/**
 * Passes the click to the host activity's onBackPressed, reached through requireFather.
 */
public final class BackPressListener implements View.OnClickListener {
    public final SearchFragment2 fragment;

    public BackPressListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchFragment2.requireFather(fragment)
                .onBackPressed();
    }
}
