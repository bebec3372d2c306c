/*
 * Mutable record of a story's id, size, template name, path, duration and time stamp.
 */
package com.taltarix.sliderget.model

import java.util.UUID

data class StoryModel(
    var id: UUID? = null,
    var width: Int = 1,
    var height: Int = 1,
    var modelTemplateName: String = "",
    var path: String = "",
    var duration: Long = 1L,
    var timeStamp: Long = 1L
)
