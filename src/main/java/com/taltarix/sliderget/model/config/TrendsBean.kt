/*
 * Plain data holder for one required trend string; unlike its neighbours, it is not Serializable.
 */
package com.taltarix.sliderget.model.config

data class TrendsBean(
    var trend: String
)
