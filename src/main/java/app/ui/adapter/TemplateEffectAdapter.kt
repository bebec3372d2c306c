/*
 * Feeds a list of template models into a RecyclerView grid, optionally followed by one full-span
 * footer row. Each bound cell loads a scaled cover with Glide, sizes its card from the model's
 * width and height, and sets its badges and name. The mode field switches cells between PREVIEW
 * and a checkable state drawn from selectedItems. Neither field notifies the adapter when changed,
 * so cells only reflect a new value once they are rebound.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import app.data.media.TemplateStore
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import unnamed.TemplateClickListener

class TemplateEffectAdapter(
	var hasFooter: Boolean = false,
	var showFirstGuide: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	val items = mutableListOf<TemplateEffectModel>()
	var mode = ItemAction.PREVIEW
	var selectedItems = mutableListOf<TemplateEffectModel>()

	var onItemClick: ((TemplateEffectModel) -> Unit)? = null

	/**
	 * Replaces the whole list and redraws every row; selectedItems is left as it was.
	 */
	fun setItems(data: List<TemplateEffectModel>) {
		items.clear()
		items.addAll(data)
		notifyDataSetChanged()
	}

	/**
	 * The footer adds one row after the items, e.g. 5 items with hasFooter gives 6 rows.
	 */
	override fun getItemCount(): Int = if (hasFooter) items.size + 1 else items.size
	/**
	 * Positions past the items (only the footer) get type 1, so with 5 items position 5 is type 1.
	 */
	override fun getItemViewType(position: Int): Int = if (position < items.size) 0 else 1
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
		// Both view types are built as EffectViewHolder in onCreateViewHolder, so this cast holds
		// for the footer too.
		holder as EffectViewHolder
		if (holder.itemViewType == 0) {
			val itemData = items[index]
			holder.itemView.apply {
				// Decodes the cover at 60% of the model size, e.g. 500x800 loads as 300x480.
				Glide.with(context).asBitmap().load(itemData.previewCoverUrl).placeholder(
					R.drawable.place_holder_main
				).override(
					(itemData.width * 0.6).toInt(),
					(itemData.height * 0.6).toInt()
				).into(findViewById<ImageView>(R.id.iv_effect_cover)!!)
				// The VIP cover shows only when all three hold: isVip2 is false, the price is
				// nonzero and the template is not unlocked.
				if (!AppPrefs.isVip2(SharedPrefs.vipKey) && itemData.price != 0 && !TemplateStore.isUnlocked(
						itemData.templateId
					)
				) {
					findViewById<ImageView>(R.id.iv_vip_cover).visibility = View.VISIBLE
				} else {
					findViewById<ImageView>(R.id.iv_vip_cover).visibility = View.INVISIBLE
				}
				val root = findViewById<ConstraintLayout>(R.id.item_root)
				ConstraintSet().apply {
					clone(root)
					// Adds 40 to the height, so a 300x400 model gives the ratio "300:440".
					setDimensionRatio(R.id.cv_holder, "${itemData.width}:${itemData.height.plus(32).plus(8)}")
					applyTo(root)
				}

				// The tag is reset on every bind because a recycled view could otherwise keep the
				// guide tag from position 0.
				if (holder.adapterPosition == 0 && showFirstGuide) {
					findViewById<ImageView>(R.id.iv_effect_cover).tag = "FirstGuideItem"
				} else {
					findViewById<ImageView>(R.id.iv_effect_cover).tag = ""
				}

				findViewById<ImageView>(R.id.iv_newTag).visibility =
					if (itemData.isNew) View.VISIBLE else View.GONE
				findViewById<TextView>(R.id.tv_name).text = itemData.name
				// In PREVIEW mode both the root and the cover get listeners; in the other mode
				// only the root does.
				if (mode == ItemAction.PREVIEW) {
					findViewById<ImageView>(R.id.iv_check).visibility = View.INVISIBLE
					setOnClickListener(TemplateClickListener(0, holder, itemData))
					findViewById<ImageView>(R.id.iv_effect_cover).setOnClickListener(
						TemplateClickListener(1, holder, itemData)
					)
				} else {
					findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
					// Membership uses the model's equals, so the check reflects whether an equal
					// model is in selectedItems.
					if (selectedItems.contains(itemData)) {
						findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_story_checked)
					} else {
						findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_story_unchecked)
					}
					setOnClickListener(TemplateClickListener(2, holder, itemData))
				}
			}
		} else {
			(holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
		if (viewType == 0)
			EffectViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.item_effect, parent, false)
			)
		else EffectViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)
		)

	inner class EffectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		// Gives code that holds only this holder a field reference to the owning adapter.
		@JvmField
		val adapter = this@TemplateEffectAdapter
	}

}
