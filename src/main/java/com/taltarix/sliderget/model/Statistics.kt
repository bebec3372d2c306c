/*
 * Immutable counts for one aweme_id: comments, diggs and plays, each held as Int.
 */
package com.taltarix.sliderget.model

data class Statistics(
    val aweme_id: String,
    val comment_count: Int,
    val digg_count: Int,
    val play_count: Int
)
