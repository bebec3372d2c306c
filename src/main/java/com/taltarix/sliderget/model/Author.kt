/*
 * Holds an author's profile: three avatar sizes, a nickname, a signature and several ids, with
 * some fields typed Any so they accept any value.
 */
package com.taltarix.sliderget.model

data class Author(
        val avatar_larger: AvatarLarger,
        val avatar_medium: AvatarMedium,
        val avatar_thumb: AvatarThumb,
        val followers_detail: Any,
        val geofencing: Any,
        val nickname: String,
        val platform_sync_info: Any,
        val policy_version: Any,
        val short_id: String,
        val signature: String,
        val type_label: Any,
        val uid: String,
        val unique_id: String
)
