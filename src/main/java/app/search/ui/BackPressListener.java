/*
 * Click handler that forwards a tap to onBackPressed of the fragment's HomeActivity, obtained
 * through TrendSearchFragment.requireFather.
 */
package app.search.ui;

import android.view.View;

public final class BackPressListener implements View.OnClickListener {
    public final TrendSearchFragment fragment;

    public BackPressListener(TrendSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TrendSearchFragment.requireFather(fragment)
                .onBackPressed();
    }
}
