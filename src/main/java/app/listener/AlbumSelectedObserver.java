/*
 * Forwards each map published to the observed LiveData to the album-selected view of the hosting
 * activity, looking the view up again on every change.
 */
package app.listener;

import androidx.lifecycle.Observer;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.FromVideoMusicActivity;
import com.taltarix.sliderget.view.customized_view.AlbumSelectedView;

import java.util.HashMap;

public final class AlbumSelectedObserver<T> implements Observer {
    public final FromVideoMusicActivity activity;

    public AlbumSelectedObserver(FromVideoMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object t) {
        // The emitted value must be a HashMap; any other type fails this cast with a
        // ClassCastException.
        HashMap it = (HashMap) t;
        AlbumSelectedView view_album_selected = (AlbumSelectedView) this.activity.findViewCached(R.id.view_album_selected);
        view_album_selected.setData(it);
    }
}
