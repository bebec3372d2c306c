/*
 * Shows a fixed number of video frame thumbnails in a RecyclerView, one per position. Each bound
 * row loads the image file named after its position and forces the image view to frameWidth.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.data.media.AppFileManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.taltarix.premoment.R

/**
 * The row count is fixed at construction; frameWidth can change but only applies to rows bound
 * after the change.
 */
class VideoFrameAdapter(private val itemCount: Int, var frameWidth: Int) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	override fun getItemCount(): Int = itemCount
	/**
	 * Position 3 loads the file at thumbnails/3.jpg from AppFileManager's path.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
		holder as FrameViewHolder
		holder.itemView.apply {
			// The frame files are rewritten for each clip under the same names, so no cache is used.
			Glide.with(this)
				.load(AppFileManager.getFilePath("thumbnails/$index.jpg"))
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(findViewById<ImageView>(R.id.iv_frame)!!)
			ConstraintSet()
			// The width is set on each bind so every recycled row takes the current frameWidth.
			val layoutParams = findViewById<ImageView>(R.id.iv_frame).layoutParams
                    as ConstraintLayout.LayoutParams
			layoutParams.width = frameWidth
			findViewById<ImageView>(R.id.iv_frame).layoutParams = layoutParams
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
		FrameViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.item_video_frame, parent, false)
		)

	inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
