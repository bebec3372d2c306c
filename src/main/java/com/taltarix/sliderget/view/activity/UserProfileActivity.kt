/*
 * Shows one user's profile screen: the avatar, the name and a two-column grid of the templates
 * whose userName matches that user. The user arrives as a serializable intent extra written by
 * start and read back in onCreate. The filtered templates are cached under the user name, and a
 * tap opens TemplateShowActivity at that template's position. The ad slot state is read in
 * onCreate and checked again in onResume to redraw the grid.
 */
package com.taltarix.sliderget.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.main.cache.TemplateCache
import app.common.main.ui.adapter.TemplateAdapter
import app.track.core.ad.AdManager
import app.track.core.ad.AdSlot
import app.track.core.event.AdTrackerHolder
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.model.config.UserModel
import kotlinx.android.synthetic.main.activity_user_profile.*

class UserProfileActivity : AppCompatActivity() {
    // Null when the extra is missing or is not a UserModel, so every later read uses safe calls.
    private var userModel: UserModel? = null
    // Only the configured items whose userName equals this user's name; null when the app config
    // or its premoment_config is absent.
    private var templates: List<TemplateEffectModel>? = null

    // Ad slot state taken once in onCreate, compared with the live state in onResume.
    private var isPremium = false

    companion object {
        @JvmStatic
        fun start(context: Context, userModel: UserModel) {
            // The extra key must match the one read in onCreate, and the model travels as a
            // Serializable.
            context.startActivity(
                Intent(
                    context,
                    UserProfileActivity::class.java
                ).putExtra("key_user_model", userModel)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a0.a.a.a.w0.l.j1.a.w0(this, true)
        setContentView(R.layout.activity_user_profile)
        AdTrackerHolder.interstitialTracker?.track("CustomerInterImpression", HashMap())
        // Stored so that onResume can tell whether the slot became active while this screen was
        // away.
        isPremium = AdManager.isActive(AdSlot)

        // as? yields null rather than throwing on a wrong type, so a bad intent shows an empty
        // profile.
        userModel = intent.getSerializableExtra("key_user_model") as? UserModel
        templates = AppConfigManager.appConfigBean?.premoment_config?.items
            ?.filter { it.userName == userModel?.userName }

        val userName = userModel?.userName
        // Local copy of the property, so the null check below smart-casts, and the click lambda
        // captures this list.
        val templates = templates
        if (userName != null && templates != null) {
            // A mutable copy is cached under the user name.
            TemplateCache.instance.put(userName, templates.toMutableList())
        }
        tv_name.text = userModel?.userName

        // Two vertical columns whose items keep their own heights.
        rv_templates.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_templates.adapter =
            TemplateAdapter(showSelectedLogo = false, autoDisappear = false, from=3).apply {
                // The adapter gets its own copy, or an empty list when there are no templates.
                items.addAll(templates?.toMutableList() ?: mutableListOf())
                notifyDataSetChanged()
                onItemClick = {
                    AdTrackerHolder.interstitialTracker?.track("CustomerInterCoverClick", HashMap())
                    if(userModel?.userName!=null){
                        // indexOf gives the tapped item's position in the filtered list, e.g. the
                        // third matching template opens at index 2.
                        templates?.let { templates ->
                            TemplateShowActivity.open(
                                this@UserProfileActivity,
                                userModel!!.userName,
                                templates.indexOf(it),
                                1,from="AvatarCoverClick",
                                giverId = it.name,
                                isFromAvatar = true
                            )
                        }
                    }
                }
            }

        iv_back.setOnClickListener {
            AdTrackerHolder.interstitialTracker?.track("CustomerInterBackClick", HashMap())
            onBackPressed()
        }

        val url = userModel?.avatarUrl
        if (url != null) {
            // post delays the load until the view is laid out, so AvatarLoader reads a measured
            // width and height rather than zero.
            iv_avatar?.post(AvatarLoader(url, this))
        }
    }


    override fun onResume() {
        super.onResume()
        // True only when the slot was inactive at onCreate and is active now, e.g. false then and
        // true on return.
        if (isPremium!=AdManager.isActive(AdSlot)&&AdManager.isActive(AdSlot)) {
            // Refresh the templates once the state checked in onCreate has turned on
            rv_templates.adapter?.notifyDataSetChanged()
        }
    }
}
