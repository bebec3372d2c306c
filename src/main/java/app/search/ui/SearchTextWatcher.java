/*
 * Keeps the search field's clear icon in step with its text: hidden while the field is empty,
 * shown otherwise.
 */
package app.search.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.taltarix.premoment.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {

	public final SearchFragment fragment;

	public SearchTextWatcher(SearchFragment searchFag) {

		this.fragment = searchFag;

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

	@Override
	public void afterTextChanged(Editable s) {

		// A null Editable falls through to the visible case, as any non-empty text does.
		if (s != null) {

			String toStr = s.toString();

			boolean isEmp = false;

			if (toStr != null) {

				isEmp = toStr.length() == 0;

			}

			if (isEmp) {

				ImageView vRes = (ImageView) fragment.findViewCached(R.id.iv_cancel);

				Intrinsics.checkNotNullExpressionValue(vRes, "iv_cancel");

				// 4 is View.INVISIBLE, which keeps the icon's space in the layout; 0 further down
				// is View.VISIBLE.
				vRes.setVisibility(4);

				return;
			}
		}

		ImageView vRes2 = (ImageView) fragment.findViewCached(R.id.iv_cancel);

		Intrinsics.checkNotNullExpressionValue(vRes2, "iv_cancel");

		vRes2.setVisibility(0);

	}

}
