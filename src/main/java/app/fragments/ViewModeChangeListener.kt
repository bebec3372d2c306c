package app.fragments

import app.adapters.MyStoryMode
import app.adapters.MyStoryTab

class ViewModeChangeListener(private val fragment: MyStoryFragment) :
    (MyStoryTab, MyStoryMode) -> Unit {
    /**
     * page is ignored. Only the new mode drives the bottom bar, with true as the second argument.
     */
    override fun invoke(page: MyStoryTab, mode: MyStoryMode) {
        fragment.updateBottomBar(mode, true)
    }

}
