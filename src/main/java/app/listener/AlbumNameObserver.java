/*
 * Observes pairs of album name and photo list for the choose-photo screen. Each change pushes the
 * list into the adapter, also stores it in the activity's albumPhotos field, and shows the name in
 * the album title view.
 */
package app.listener;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumNameObserver implements Observer {
    public final ChoosePhotoActivity activity;

    public AlbumNameObserver(ChoosePhotoActivity choosePhotoActivity) {
        this.activity = choosePhotoActivity;
    }

    @Override
    public void onChanged(Object obj) {
        // The cast throws ClassCastException if anything other than a Pair is delivered.
        Pair pair = (Pair) obj;
        this.activity.getAdapter().setPhotos((List) pair.getSecond());
        this.activity.albumPhotos = (List) pair.getSecond();
        TextView textView = (TextView) this.activity._$_findCachedViewById(R.id.tv_album_name);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_album_name");
        textView.setText((CharSequence) pair.getFirst());
    }
}
