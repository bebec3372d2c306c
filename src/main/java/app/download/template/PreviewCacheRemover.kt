/*
 * Passes the video path through unchanged after removing this template's preview URL from the
 * shared registry.
 */
package app.download.template

import app.download.PreviewUrlRegistry
import com.taltarix.sliderget.model.TemplateEffectModel
import io.reactivex.functions.Function

class PreviewCacheRemover(private val model: TemplateEffectModel): Function<Any, Any> {
    override fun apply(t: Any): Any {
        val videoPath = t as String
        PreviewUrlRegistry.previewUrls.remove(model.previewVideoUrl)
        return videoPath
    }
}
