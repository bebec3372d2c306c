package app.music

import com.taltarix.sliderget.model.TemplateEffectModel

/**
 * Template lists that did not come from the config categories (search results, an author's
 * templates), by name, for TemplateShowActivity's type 1.
 */
object TemplateEffectCache {
    @JvmField
    val templateEffects = HashMap<String, List<TemplateEffectModel>>()
}
