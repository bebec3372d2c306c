/*
 * Panel that lists photo albums and reports which one the user taps. setData turns a map of album
 * keys to photo lists into AlbumModel rows for the adapter, and taps on those rows go to
 * onAlbumSelectedListener. The close button only hides the panel, and notifyAdapter lets callers
 * redraw the rows after outside changes.
 */
package com.taltarix.sliderget.view.customized_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.main.ui.adapter.AlbumAdapter
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.AlbumModel
import com.taltarix.sliderget.model.PhotoModel
import kotlinx.android.synthetic.main.album_selected_view.view.*
import java.util.HashMap

class AlbumSelectedView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    var onAlbumSelectedListener: ((AlbumModel) -> Unit)? = null

    /**
     * Created on first use, which is the init block below, so it is ready before any setData call.
     */
    private val albumAdapter by lazy {
        AlbumAdapter()
    }

    init {
        View.inflate(context, R.layout.album_selected_view, this)
        rv_album.adapter = albumAdapter

        iv_close.setOnClickListener {
            // Hides the panel without clearing its albums.
            visibility = View.GONE
        }
        initCallBackEvent()
    }

    private fun initCallBackEvent() {
        // Taps are dropped while no listener is set.
        albumAdapter.onItemClick = {
            onAlbumSelectedListener?.invoke(it)
        }
    }

    fun notifyAdapter() {
        albumAdapter.notifyDataSetChanged()
    }

    fun setData(data: HashMap<String, MutableList<PhotoModel>>) {
        val result = arrayListOf<AlbumModel>()
        // One album per map entry: the key, the photo count and the photos, so "A" with 3 photos
        // gives AlbumModel("A", 3, list). HashMap gives no order, so album order is not fixed.
        data.forEach {
            result.add(AlbumModel(it.key, it.value.size, it.value))
        }
        // Empties the old list in place before the adapter's reference is switched to the new one.
        albumAdapter.albums.clear()
        albumAdapter.albums = result
        albumAdapter.notifyDataSetChanged()
    }
}
