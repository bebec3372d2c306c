/*
 * Empties the search field when its clear icon is tapped. The field's text watcher then sees empty
 * text and hides that icon.
 */
package app.search.ui;

import android.view.View;
import android.widget.EditText;

import com.taltarix.premoment.R;

public final class SearchClearListener implements View.OnClickListener {

	public final SearchFragment fragment;

	public SearchClearListener(SearchFragment b1) {
		this.fragment = b1;
	}

	@Override
	public final void onClick(View view) {

		EditText vRes = (EditText) fragment.findViewCached(R.id.view_search);

		vRes.setText("");

	}


}
