/*
 * Serializable pair of nullable strings, d and v, both defaulting to null.
 */
package com.taltarix.sliderget.model

import java.io.Serializable

data class EncryptedResponse(var d: String?=null, var v: String?=null):
    Serializable
