package app.fragments

import androidx.lifecycle.Observer
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel

class UpdatesObserver<T>(private val fragment: UpdatesFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // value must be a Pair of mark and template list. A null value or another type fails the cast.
        val (mark, list) = value as Pair<String, List<TemplateEffectModel>>

        // Replaces the list and stops the refresh spinner. The fragment's view must exist here.
        fragment.templateList.clear()
        fragment.templateList.addAll(list)
        fragment.adapter.apply {
            templates = fragment.templateList
            notifyDataSetChanged()
        }
        fragment.requireView().findViewById<SwipeToLoadLayout>(R.id.swrl_refresh)
            .isRefreshing = false
    }
}
