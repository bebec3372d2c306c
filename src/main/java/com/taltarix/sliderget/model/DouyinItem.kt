/*
 * Groups an Extra, a list of Item entries and an integer status_code.
 */
package com.taltarix.sliderget.model

data class DouyinItem (
    val extra: Extra,
    val item_list: List<Item>,
    val status_code: Int
)
