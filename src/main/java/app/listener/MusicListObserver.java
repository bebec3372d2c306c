/*
 * Observer for a (album name, item list) pair. It swaps the list into the adapter with no row
 * selected, clears the activity's picked item and the import button's selected state, stores the
 * list on the activity and shows the album name.
 */
package app.listener;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.ui.adapter.PhotoAdapter;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.FromVideoMusicActivity;

import java.util.List;

import kotlin.Pair;

public final class MusicListObserver<T> implements Observer {

    public final FromVideoMusicActivity activity;

    public MusicListObserver(FromVideoMusicActivity fromVideoMusicActivity) {
        this.activity = fromVideoMusicActivity;
    }

    @Override
    public void onChanged(Object obj) {
        Pair pair = (Pair) obj;
        FromVideoMusicActivity fromVideoMusicActivity = this.activity;
        PhotoAdapter adapter = fromVideoMusicActivity.getAdapter();
        List list = (List) pair.getSecond();
        // Show the new list with nothing selected
        adapter.photos = list;
        // -1 marks that no row is selected.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        // The previous pick may not be in the new list, so the picked item and the import button
        // are reset together with the adapter.
        fromVideoMusicActivity.selectedPhoto = null;
        TextView textView = (TextView) fromVideoMusicActivity._$_findCachedViewById(R.id.btn_import_music);
        textView.setSelected(false);
        // The activity and the adapter hold the same list instance.
        this.activity.photoList = (List) pair.getSecond();
        TextView textView2 = (TextView) this.activity._$_findCachedViewById(R.id.tv_album_name);
        textView2.setText((CharSequence) pair.getFirst());
    }
}
