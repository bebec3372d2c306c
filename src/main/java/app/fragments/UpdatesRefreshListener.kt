package app.fragments

import com.taltarix.sliderget.model.config.AppConfigManager
import ui.swipe.callbacks.RefreshCallback

class UpdatesRefreshListener(private val fragment: UpdatesFragment) : RefreshCallback {

    /**
     * Pull-to-refresh reloads the update category. Nothing happens while viewModel is null.
     */
    override fun onRefresh() {
        fragment.viewModel?.loadCategory(AppConfigManager.UPDATE_CATEGORY)
    }

}
