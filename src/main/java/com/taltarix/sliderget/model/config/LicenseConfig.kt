/*
 * Serializable holder for three optional license strings, each defaulting to null.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

data class LicenseConfig (
    var license: String? = null,
    var seg_license: String? = null,
    var new_license: String? = null
) : Serializable
