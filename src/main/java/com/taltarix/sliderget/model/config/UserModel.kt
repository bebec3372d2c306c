package com.taltarix.sliderget.model.config

import java.io.Serializable

/**
 * A template author, matched to templates by userName.
 */
data class UserModel(
    var userName: String? = null,
    var avatarUrl: String? = null
) : Serializable
