/*
 * Passes each mode change to the fragment's updateBottomBar with true and ignores which page
 * changed.
 */
package app.fragments

import app.ui.adapter.ItemAction
import app.ui.adapter.MaterialType

class ViewModeChangeListener(private val fragment: MyStoryFragment) :
    (MaterialType, ItemAction) -> Unit {
    override fun invoke(page: MaterialType, mode: ItemAction) {
        fragment.updateBottomBar(mode, true)
    }

}
