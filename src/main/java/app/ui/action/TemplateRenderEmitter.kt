/*
 * Renders a template with one replaceable file into outputPath and reports the result through the
 * emitter passed to a. It builds and commits an SXTemplate, stores an SXTemplateRender on the
 * activity, and starts it only when the engine license is valid, first setting up the license from
 * the app config if needed. On finish the emitter gets b with an Exception or c with the
 * replacement and output paths, and then a.
 */
package app.ui.action

import com.shixing.sxvideoengine.License
import com.shixing.sxvideoengine.SXRenderListener
import com.shixing.sxvideoengine.SXTemplate
import com.shixing.sxvideoengine.SXTemplateRender
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.view.activity.MattingHeadProcessActivity
import com.taltarix.sliderget.view.customized_view.RectProgressView

class TemplateRenderEmitter<T> (
    private val owner: MattingHeadProcessActivity.MattingCallback,
    private val templatePath: String,
    private val replacementPath: String,
    private val outputPath: String
) : l0.a.k<Pair<String, String>> {
    override fun a(emitter: l0.a.j<Pair<String, String>>) {
        val template = SXTemplate(templatePath, SXTemplate.TemplateUsage.kForRender)
        template.setReplaceableFilePaths(arrayOf(replacementPath))
        template.setResolutionRatio(
            SXTemplate.SXResolutionRatio.Ratio100
        )
        template.commit()

        owner.activity.templateRender = SXTemplateRender(template, null, outputPath).apply {
            setRenderListener(object : SXRenderListener {
                override fun onStart() {

                }

                override fun onUpdate(progress: Int) {
                    if (!owner.activity.isDestroyed) {
                        // The view is changed inside runOnUiThread so it is touched on the main
                        // thread, whatever thread the callback runs on. With widthProgress 0.4 and
                        // progress 50, the bar is set to 0.4 + 0.6 × 0.5 = 0.7.
                        owner.activity.runOnUiThread {
                            // Fill the remaining part of the bar according to the render progress
                            owner.activity.findViewById<RectProgressView>(R.id.rpv_progress).setProgress(
                                owner.activity.findViewById<RectProgressView>(R.id.rpv_progress).widthProgress +
                                        (1 - owner.activity.findViewById<RectProgressView>(R.id.rpv_progress).widthProgress) * progress / 100.0f
                            )
                        }
                    }
                }

                override fun onFinish(success: Boolean, message: String?) {
                    if (!success) {
                        emitter.b(Exception(message))
                    } else {
                        emitter.c(Pair(replacementPath, outputPath))
                    }
                    emitter.a()
                }

                // A cancelled render calls only a, with neither b nor c.
                override fun onCancel() {
                    emitter.a()
                }
            })
        }

        if (License.instance().isValid) {
            owner.activity.templateRender?.start()
        } else {
            // Without a valid license, a missing key sends an IllegalArgumentException to b and
            // the render never starts. Otherwise the key sets up the license, and the render
            // starts only if the resulting license is valid.
            val licenseKey = AppConfigManager.appConfigBean?.license_config?.new_license
            if (licenseKey == null) emitter.b(IllegalArgumentException())
            else {
                val license = License.init(AppConfigManager.appConfigBean?.license_config?.new_license)
                if (license.isValid) {
                    owner.activity.templateRender?.start()
                } else {
                    emitter.b(IllegalArgumentException())
                }
            }
        }
    }
}
