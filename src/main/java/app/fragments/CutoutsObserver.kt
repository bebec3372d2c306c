package app.fragments

import androidx.lifecycle.Observer
import com.taltarix.sliderget.model.CutoutsModel

class CutoutsObserver<T>(private val fragment: MyStoryFragment) : Observer<T> {
    override fun onChanged(t: T?) {
        // A null value or a non-List value fails the cast.
        val cutoutList = t as List<CutoutsModel>

        // The fragment, the pager adapter and the cutouts adapter all receive the new list.
        fragment.cutoutsDataSource = cutoutList
        val pagerAdapter = fragment.pagerAdapter
        pagerAdapter.cutouts = fragment.cutoutsDataSource
        // refill the cutouts page with the new list
        val cutoutsAdapter = pagerAdapter.cutoutsAdapter
        cutoutsAdapter.items.clear()
        cutoutsAdapter.items.addAll(fragment.cutoutsDataSource as MutableList<CutoutsModel>)
        cutoutsAdapter.notifyDataSetChanged()
        // Any change to the cutouts puts the fragment back into preview mode.
        fragment.resetToPreview()
    }
}
