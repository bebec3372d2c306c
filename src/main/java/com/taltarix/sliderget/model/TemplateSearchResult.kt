/*
 * Pairs a list of result strings with a list of recommended strings.
 */
package com.taltarix.sliderget.model

data class TemplateSearchResult(
    var result: MutableList<String> = mutableListOf(),
    var recommend: MutableList<String> = mutableListOf()
)
