package com.taltarix.sliderget.model.config

import com.taltarix.sliderget.model.TemplateEffectModel
import java.io.Serializable

/**
 * The premoment_config section: every template (items), the home groups, and the authors (users).
 * categoryMap is built here from items, not read from the config: TOTAL holds every item,
 * UPDATE_CATEGORY every item newest first, and each group name the items listed in that group.
 */
data class TemplateList(
    var items: List<TemplateEffectModel>? = null,
    var groups: List<GroupModel>? = null,
    var users: List<UserModel>? = null
) : Serializable {

    @Transient
    private var builtCategoryMap: HashMap<String, List<TemplateEffectModel>>? = null

    val categoryMap: HashMap<String, List<TemplateEffectModel>>
        get() = builtCategoryMap ?: buildCategoryMap().also { builtCategoryMap = it }

    private fun buildCategoryMap(): HashMap<String, List<TemplateEffectModel>> {
        val all = items ?: emptyList()
        val map = HashMap<String, List<TemplateEffectModel>>()
        map[AppConfigManager.TOTAL] = ArrayList(all)
        map[AppConfigManager.UPDATE_CATEGORY] = all.sortedByDescending { it.time }
        groups?.forEach { group -> map[group.groupName] = all.filter { group.groupName in it.groups } }
        return map
    }

    /**
     * Marks as new every template published (time, in seconds) within NEW_DAYS of now, then rebuilds
     * categoryMap from the items.
     */
    fun buildNewTag() {
        val since = System.currentTimeMillis() / 1000 - NEW_DAYS * 24L * 60 * 60
        items?.forEach { it.isNew = it.time >= since }
        builtCategoryMap = buildCategoryMap()
    }

    companion object {
        const val NEW_DAYS = 7
    }
}
