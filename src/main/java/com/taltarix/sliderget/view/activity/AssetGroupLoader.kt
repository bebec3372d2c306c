package com.taltarix.sliderget.view.activity

import com.studio.app.template.engine.model.TemplateAssetManager
import com.studio.app.ui.activity.ProjectCache

import java.io.IOException

import l0.a.j
import l0.a.k
import l0.a.u.e.c.b

import org.json.JSONException

/**
 * Reuses the cached project so edits persist between screens; the first visit creates and caches
 * it.
 */
class AssetGroupLoader(val activity: AdjustActivity) : k<String> {
    @Throws(IOException::class, JSONException::class)
    override fun a(it: j<String>) {
        val found = ProjectCache.project
        if (found == null) {
            activity.assetManager = TemplateAssetManager(activity.templateKey, null)
            ProjectCache.project = activity.assetManager
        } else {
            activity.assetManager = found
        }
        val mode = activity.assetManager!!.loadImages(activity.photoPaths?.toList())
        // Views are touched only on the UI thread. Completion is signalled after posting the
        // update.
        activity.runOnUiThread(UiUpdater(this, mode))
        (it as b.a<String>).a()
    }
}
