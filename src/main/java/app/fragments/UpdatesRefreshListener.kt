/*
 * On pull-to-refresh, reloads the update category through the fragment's view model. With no view
 * model, nothing happens.
 */
package app.fragments

import com.taltarix.sliderget.model.config.AppConfigManager
import com.aspsine.swipetoloadlayout.OnRefreshListener

class UpdatesRefreshListener(private val fragment: UpdatesFragment) : OnRefreshListener {

    override fun onRefresh() {
        fragment.viewModel?.loadCategory(AppConfigManager.UPDATE_CATEGORY)
    }

}
