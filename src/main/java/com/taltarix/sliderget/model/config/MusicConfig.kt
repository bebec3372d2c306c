/*
 * Holds the featured albums as a required, non-null list of music groups.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

data class MusicConfig (
    var featureMusicAlbums: List<MusicGroup>
) : Serializable
