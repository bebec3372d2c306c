/*
 * Extends ProductSku with mutable, mostly nullable display fields; Serializable lets instances
 * pass through Java serialization; unit defaults to 1, istrial to false.
 */
package com.taltarix.sliderget.model

import app.billing.ProductSku
import java.io.Serializable

/**
 * Generated equals, hashCode and copy use only these constructor properties, never ProductSku
 * state.
 */
data class SkuBean(
    var tag: Int?,
    var disCount: Int?,
    var title: String?,
    var description: String?,
    var continueBottomDes: String?,
    var unit: Int = 1,
    var istrial: Boolean = false,
) : ProductSku(), Serializable
