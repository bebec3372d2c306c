/*
 * Reacts to changes of the photo map on the choose-photo screen. An empty map shows the no-photo
 * placeholder. Otherwise the placeholder is hidden and the map is handed to the album selection
 * view.
 */
package app.listener;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;
import com.taltarix.sliderget.view.customized_view.AlbumSelectedView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoListObserver implements Observer {
    public final ChoosePhotoActivity activity;

    public PhotoListObserver(ChoosePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object it) {
        boolean z = ((HashMap) it).size() == 0;
        // The empty case returns early, so the album view keeps whatever data it had before; 0 is
        // View.VISIBLE.
        if (z) {
            ConstraintLayout constraintLayout = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.cl_no_photo);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "cl_no_photo");
            constraintLayout.setVisibility(0);
            return;
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.cl_no_photo);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "cl_no_photo");
        // The placeholder is set to GONE (8) only when it is currently VISIBLE, so any other
        // visibility state is left as it is.
        boolean z2 = constraintLayout2.getVisibility() == 0;
        if (z2) {
            ConstraintLayout constraintLayout3 = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.cl_no_photo);
            Intrinsics.checkNotNullExpressionValue(constraintLayout3, "cl_no_photo");
            constraintLayout3.setVisibility(8);
        }
        AlbumSelectedView albumSelectedView = (AlbumSelectedView) this.activity._$_findCachedViewById(R.id.view_album_selected);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        albumSelectedView.setData((HashMap) it);
    }
}
