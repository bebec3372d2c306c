/*
 * Slides the story screen's bottom action bar when the list of models changes. A non-empty list
 * moves it up by its own height over 300 ms; an empty list moves it back to translation 0.
 */
package app.search.ui;

import android.view.ViewPropertyAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.fragments.MyStoryFragment;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.StoryModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StoryListObserver extends Lambda<Unit> implements Function1<List<StoryModel>, Unit> {

	public final MyStoryFragment fragment;

	public StoryListObserver(MyStoryFragment l1) {

		super(1);

		this.fragment = l1;

	}

	@Override
	public final Unit invoke(List<StoryModel> obj) {

		List<StoryModel> models = obj;

		Intrinsics.checkNotNullParameter(models, "models");

		if (models.size() > 0) {

			// requireView throws IllegalStateException when there is no view, so this observer
			// must only run while the fragment's view exists.
			ViewPropertyAnimator animate = ((ConstraintLayout) fragment.requireView().findViewById(R.id.csl_bottom_action)).animate();

			animate.setDuration(300);

			ConstraintLayout vRes = (ConstraintLayout) fragment.requireView().findViewById(R.id.csl_bottom_action);

			Intrinsics.checkNotNullExpressionValue(vRes, "csl_bottom_action");

			// Example: a bar 150 px tall gets translationY -150, lifting it by its whole height.
			// Before layout the height is 0, so the bar does not move.
			float height = -vRes.getHeight();

			animate.translationY(height).start();

		} else {
			ViewPropertyAnimator animate2 = ((ConstraintLayout) fragment.requireView().findViewById(R.id.csl_bottom_action)).animate();

			animate2.setDuration(300);

			float _translationY = 0;

			animate2.translationY(_translationY).start();
		}

		Unit res = Unit.INSTANCE;

		return res;

	}

}
