/*
 * Runnable that loads the avatar image sized to the avatar view's current width and height when it
 * runs.
 */
package com.taltarix.sliderget.view.activity

import image.request.builders.c
import kotlinx.android.synthetic.main.activity_user_profile.*

class AvatarLoader(private val url: String, private val activity: UserProfileActivity) : Runnable {

    override fun run() {
        c.h(activity).r(url).d().r(activity.iv_avatar.width, activity.iv_avatar.height).I(activity.iv_avatar)
    }
}
