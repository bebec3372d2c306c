/*
 * Runs on the IO scheduler to get the template model. It reuses AppHolder.cache when it holds one;
 * otherwise it builds a model from templateKey and stores it there. It then prepares clips for the
 * chosen paths, passes the returned mode to UiUpdater on the UI thread, and completes the stream.
 */
package com.taltarix.sliderget.view.activity

import app.data.template.TemplateModel2
import app.listener.AppHolder

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.IOException

import org.json.JSONException

class AssetGroupLoader(val activity: AdjustActivity) : ObservableOnSubscribe<String> {
    @Throws(IOException::class, JSONException::class)
    override fun subscribe(it: ObservableEmitter<String>) {
        val found = AppHolder.cache
        if (found == null) {
            activity.assetManager = TemplateModel2(activity.templateKey, null)
            AppHolder.cache = activity.assetManager
        } else {
            activity.assetManager = found
        }
        val mode = activity.assetManager!!.prepareClips(activity.photoPaths?.toList())
        activity.runOnUiThread(UiUpdater(this, mode))
        it.onComplete()
    }
}
