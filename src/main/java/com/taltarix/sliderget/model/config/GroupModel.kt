/*
 * Serializable value holding one group name, compared by that name.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

data class GroupModel(
    val groupName: String,
) : Serializable
