/*
 * Handles the delete button on the story screen by asking for confirmation first. The current tab
 * decides whether the video or cutout selection is used. The message is built from the size of
 * that selection. The dialog's confirm action carries this listener so it can reach the fragment,
 * and its cancel action is the matching shared instance.
 */
package app.search.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.data.media.TemplateStore;
import app.fragments.MyStoryFragment;

import com.taltarix.premoment.R;

import kotlin.jvm.internal.Intrinsics;

public final class StoryDeleteListener implements View.OnClickListener {

	public final MyStoryFragment fragment;

	public StoryDeleteListener(MyStoryFragment l1) {
		this.fragment = l1;
	}

	@Override
	public final void onClick(View view) {

		FragmentActivity lifecater = fragment.getActivity();

		// With no activity there is nothing to host the dialog, so the click is ignored.
		if (lifecater != null) {

			String string;

			// Ordinal 0 uses the story adapter's selection and the video cancel action, and 1 the
			// cutouts; any other tab opens no dialog.
			switch (fragment.currentTab.ordinal()) {
			case 0:

				int size = fragment.getPagerAdapter().getStoryAdapter().selectedItems.size();

				// The plural text takes the count as its argument; for example, 3 selected gives
				// the plural message with 3. One or zero selected both use the single text.
				if (size > 1) {
					string = fragment.getString(R.string.really_delete_mutiply, size);
				} else {
					string = fragment.getString(R.string.really_delete_single);
				}

				Intrinsics.checkNotNullExpressionValue(string, "if (size > 1) getString(\u2026ing.really_delete_single)");

				Intrinsics.checkNotNullExpressionValue(lifecater, "it");

				String string2 = fragment.getString(R.string.delete);

				Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.delete)");

				String string3 = fragment.getString(R.string.cancel_text);

				Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.cancel_text)");

				TemplateStore.showConfirmDialog(lifecater, string, string2, string3, new DeleteConfirmAction(0, this),
					DeleteCancelAction.videoCancel);
				break;

			case 1:

				int size2 = fragment.getPagerAdapter().getCutoutsAdapter().selectedItems.size();

				if (size2 > 1) {
					string = fragment.getString(R.string.really_delete_mutiply, size2);
				} else {
					string = fragment.getString(R.string.really_delete_single);
				}

				Intrinsics.checkNotNullExpressionValue(string, "if (size > 1) getString(\u2026ing.really_delete_single)");

				Intrinsics.checkNotNullExpressionValue(lifecater, "it");

				String string4 = fragment.getString(R.string.delete);

				Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.delete)");

				String string5 = fragment.getString(R.string.cancel_text);

				Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.cancel_text)");

				TemplateStore.showConfirmDialog(lifecater, string, string4, string5, new DeleteConfirmAction(1, this),
					DeleteCancelAction.cutoutsCancel);
			}

		}
	}

}
