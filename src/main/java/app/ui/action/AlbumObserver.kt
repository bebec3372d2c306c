package app.ui.action

import android.widget.TextView
import androidx.lifecycle.Observer
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity

class AlbumObserver<T> (private val activity: ChoosePhotoActivity) : Observer<T>{
    override fun onChanged(albumChangePair: T) {
        // The pair holds the album name and the photos of that album
        (albumChangePair!! as Pair<String, List<Nothing>>).let {
            activity.allPhotoAdapter.setAlbumList(it.second)
            // The adapter and the activity hold the same list reference.
            activity.albumList = it.second
            activity.findViewById<TextView>(R.id.tv_album_name).text = it.first
        }
    }
}
