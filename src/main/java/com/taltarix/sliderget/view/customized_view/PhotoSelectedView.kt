package com.taltarix.sliderget.view.customized_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.adapter.SelectedPhotoAdapter
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.PhotoModel
import com.taltarix.sliderget.model.TemplateEffectModel
import kotlinx.android.synthetic.main.photo_selected_view.view.*

/**
 * The template's slots under the photo grid: one cell per slot (an empty slot has id 0), the
 * filled count and the next button.
 */
class PhotoSelectedView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val selectedAdapter = SelectedPhotoAdapter()
    private var templateEffectBean: TemplateEffectModel? = null
    private var onFinishSelectedListener: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.photo_selected_view, this)
        rv_photo_selected.adapter = selectedAdapter
        // Next does nothing while every slot is empty.
        btn_next.setOnClickListener { if (selectedAdapter.photos.any { it.id != 0L }) onFinishSelectedListener?.invoke() }
    }

    // The list is shared, so slots changed by the caller show after notifyDataChanged.
    fun setPhotoList(photos: MutableList<PhotoModel>, durations: List<Float>) {
        selectedAdapter.photos = photos
        selectedAdapter.durations = durations
        notifyDataChanged(0)
    }

    fun setTemplateEffectBean(bean: TemplateEffectModel) {
        templateEffectBean = bean
    }

    // Called with the photo and slot index when a filled slot's remove icon is tapped.
    fun setSetItemDeleteListener(listener: (PhotoModel, Int) -> Unit) {
        selectedAdapter.onItemClick = listener
    }

    fun setOnFinishSelectedListener(listener: () -> Unit) {
        onFinishSelectedListener = listener
    }

    fun notifyDataChanged(selectedCount: Int) {
        tv_selected_count.text = "$selectedCount/${templateEffectBean?.materialsCount ?: selectedAdapter.photos.size}"
        selectedAdapter.notifyDataSetChanged()
    }

    fun scrollToPosition(position: Int) {
        rv_photo_selected.scrollToPosition(position)
    }
}
