/*
 * Sends a tap on the search screen's back button to the host activity's back handling, and does
 * nothing once the fragment has no activity.
 */
package app.search.ui;

import android.view.View;

import androidx.activity.ComponentActivity;

public final class BackClickListener implements View.OnClickListener {

	public final SearchFragment fragment;

	public BackClickListener(SearchFragment b1) {
		this.fragment = b1;
	}

	@Override
	public final void onClick(View view) {

		ComponentActivity lifecater = fragment.getActivity();

		if (lifecater != null)
			lifecater.onBackPressed();

	}

}
