/*
 * Serializable album entry with a cover URL, a name and a reassignable music list.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

data class MusicGroup(
    val coverUrl: String,
    var musicList: List<MusicModel>,
    val name: String,
): Serializable {
}
