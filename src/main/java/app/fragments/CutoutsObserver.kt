/*
 * Takes each new cutouts list and stores it on the fragment and on the pager adapter. It then
 * replaces the items on the cutouts page, redraws it and calls the fragment's resetToPreview.
 */
package app.fragments

import androidx.lifecycle.Observer
import com.taltarix.sliderget.model.CutoutsModel

class CutoutsObserver<T>(private val fragment: MyStoryFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // A non-List value fails the cast.
        val cutoutList = value as List<CutoutsModel>

        fragment.cutoutsDataSource = cutoutList
        val pagerAdapter = fragment.pagerAdapter
        pagerAdapter.cutoutsDataSource = fragment.cutoutsDataSource
        // refill the cutouts page with the new list
        val cutoutsAdapter = pagerAdapter.getCutoutsAdapter()
        // Clearing before addAll replaces the items, so a list of 3 followed by a list of 2 leaves
        // 2.
        cutoutsAdapter.items.clear()
        cutoutsAdapter.items.addAll(fragment.cutoutsDataSource)
        cutoutsAdapter.notifyDataSetChanged()
        fragment.resetToPreview()
    }
}
