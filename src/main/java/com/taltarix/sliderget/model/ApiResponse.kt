/*
 * Generic response wrapper; success() accepts code 200 or 0.
 */
package com.taltarix.sliderget.model

import java.io.Serializable

data class ApiResponse<Data>(
        var code: Int,
        var data:Data,
        var salt: Long
) : Serializable {
    fun success() = code == 200 || code == 0
}
