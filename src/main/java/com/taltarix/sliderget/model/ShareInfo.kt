/*
 * Immutable value holding three share texts: description, title and share_weibo_desc.
 */
package com.taltarix.sliderget.model

data class ShareInfo(
    val share_desc: String,
    val share_title: String,
    val share_weibo_desc: String
)
