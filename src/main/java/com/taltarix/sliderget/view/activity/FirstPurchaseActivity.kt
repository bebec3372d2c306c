/*
 * Runs a subscription screen that offers monthly, yearly and lifetime plans read from the app
 * config, shown above a paged banner of four player views. onCreate fills skuList for the billing
 * base class and sets up the banner and the plan buttons. It then preselects the yearly plan and
 * wires clicks to listeners that take an index. onPurchaseResult maps the bought product ID back
 * to one of the three SkuBean fields for reporting. The activity pauses the banner's players in
 * onStop and releases them in onDestroy, and pressing back shows a free-trial dialog instead of
 * leaving.
 */
package com.taltarix.sliderget.view.activity

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.logEvent
import app.analytics.trackFreeYear
import app.analytics.trackIapPurchaseFailed
import app.analytics.trackIapPurchased
import app.analytics.trackPurchaseEmpty
import app.analytics.trackSubscriptionImpression
import app.billing.PurchaseActivity2
import app.billing.ProductSku
import app.billing.PurchaseResult
import app.data.media.PurchaseReporter
import app.data.media.TemplateStore
import app.listener.BannerPageListener
import app.listener.DebouncedBackClickListener
import app.listener.EmptyBannerListener
import app.listener.FinishOnDismissListener
import app.listener.BannerPlayerRecycleListener
import app.prefs.event.EventLogger
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import app.ui.adapter.PlayerBannerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.exoplayer2.ui.PlayerView
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.SkuBean
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.view.customized_view.PurchaseButtonView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.transformer.AlphaPageTransformer
import java.lang.ref.WeakReference
import unnamed.FirstPurchaseClickListener
import unnamed.SubscriptionClickListener

class FirstPurchaseActivity : PurchaseActivity2() {
    /**
     * Filled from the app config's iap_config in onCreate; each may stay null, and
     * onPurchaseResult compares its productId against the purchased ID.
     */
    @JvmField var monthlyItem: SkuBean? = null
    @JvmField var yearlyItem: SkuBean? = null
    @JvmField var lifetimeItem: SkuBean? = null
    @JvmField var playerRef: WeakReference<PlayerView>? = null
    /**
     * Used as the product ID in analytics and logs whenever a purchase result carries no purchase.
     */
    @JvmField var fallbackProductId = "unknown"
    /**
     * Assigned only in setupDefaultSelection, and only when yearlyItem is non-null;
     * onPurchaseResult reads it, so it must be set before a successful result arrives.
     */
    lateinit var currentProduct: SkuBean

    /**
     * Handed to the billing base class through getProducts; onCreate appends the config's monthly,
     * yearly and lifetime items in that order, skipping nulls.
     */
    val skuList = ArrayList<ProductSku>()
    override fun onPurchaseResult(purchaseResult: PurchaseResult) {
        // The VIP flag follows every result, so a failed purchase writes false.
        AppPrefs.setVip(SharedPrefs.instance, purchaseResult.success)
        if (purchaseResult.success) {
            // Falls back to the preselected plan when the ID matches none of the three items; for
            // example, an ID equal to yearlyItem's productId picks yearlyItem, while "unknown"
            // keeps currentProduct.
            var sku = currentProduct
            val skuId = purchaseResult.purchase?.sku ?: fallbackProductId
            EventLogger.trackIapPurchased(skuId, source)
            if (skuId == monthlyItem?.productId) sku = monthlyItem!!
            else if (skuId == yearlyItem?.productId) sku = yearlyItem!!
            else if (skuId == lifetimeItem?.productId) sku = lifetimeItem!!

            // A present but empty sku string only logs trackPurchaseEmpty; a null purchase (token
            // null) and any non-empty sku both go on to reportPurchase.
            val token = purchaseResult.purchase?.sku
            if (token != null && token.isEmpty()) {
                EventLogger.trackPurchaseEmpty(sku.price.toString(), sku.type.toString(), AppUtils.getAppVersionName())
            } else {
                PurchaseReporter.reportPurchase(purchaseResult, sku)
                // The free-year product gets one extra event on top of the normal report.
                if (sku.productId == "com.premoment.freeyearly") {
                    EventLogger.trackFreeYear(sku.price.toString(), sku.type.toString(), AppUtils.getAppVersionName())
                }
            }
            TemplateStore.showToast("Subscribe successfully!")
            // Only a success closes the screen; on failure the user stays here to retry.
            finish()
        } else {
            Log.d("wttt", "updateVipState: $fallbackProductId")
            EventLogger.trackIapPurchaseFailed(purchaseResult.purchase?.sku ?: fallbackProductId, source)
            TemplateStore.showToast("Subscription failed! Please try again later.")
        }
    }

    override fun getProducts(): ArrayList<ProductSku> {
        return skuList
    }

    override fun getSkuType(): String {
        return AppConfigManager.appConfigBean?.iap_config?.publicKey ?: ""
    }

    fun setupDefaultSelection() {
        // When yearlyItem is null, currentProduct is left as it was.
        yearlyItem?.let { currentProduct = it }
        findViewById<PurchaseButtonView>(R.id.view_first).setChecked(false)
        // The middle button, which onCreate fills from yearlyItem, is shown checked and popular to
        // match currentProduct.
        findViewById<PurchaseButtonView>(R.id.view_second).setChecked(true)
        findViewById<PurchaseButtonView>(R.id.view_third).setChecked(false)
        findViewById<PurchaseButtonView>(R.id.view_second).setPopular()
        findViewById<LottieAnimationView>(R.id.btn_continue).imageAssetsFolder =
            "button_three_day/images"
        findViewById<LottieAnimationView>(R.id.btn_continue).setAnimation("button_three_day/data.json")
        // -1 loops the continue-button animation without end.
        findViewById<LottieAnimationView>(R.id.btn_continue).repeatCount = -1
        findViewById<LottieAnimationView>(R.id.btn_continue)!!.playAnimation()
    }

    // The index picks the action run by the shared click listener.
    private fun setupPurchaseClicks() {
        // Close gets its own listener with a 500 ms window rather than an index.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(
            DebouncedBackClickListener(
                findViewById<ImageView>(R.id.iv_close), 500L, this
            )
        )
        // Indices 0 to 2 follow the plan buttons in the order monthlyItem, yearlyItem and
        // lifetimeItem fill them; 3 to 6 go to btn_continue, tv_tou, tv_pp and tv_restore.
        findViewById<PurchaseButtonView>(R.id.view_first).setOnClickListener(
            FirstPurchaseClickListener(
                0, this
            )
        )
        findViewById<PurchaseButtonView>(R.id.view_second).setOnClickListener(
            FirstPurchaseClickListener(
                1, this
            )
        )
        findViewById<PurchaseButtonView>(R.id.view_third).setOnClickListener(
            FirstPurchaseClickListener(
                2, this
            )
        )
        findViewById<LottieAnimationView>(R.id.btn_continue).setOnClickListener(
            FirstPurchaseClickListener(
                3, this
            )
        )
        findViewById<TextView>(R.id.tv_tou).setOnClickListener(
            FirstPurchaseClickListener(
                4, this
            )
        )
        findViewById<TextView>(R.id.tv_pp).setOnClickListener(
            FirstPurchaseClickListener(5, this)
        )
        findViewById<TextView>(R.id.tv_restore).setOnClickListener(
            FirstPurchaseClickListener(
                6, this
            )
        )
    }

    /**
     * Looks up each banner page's PlayerView by the tags "1" to "4" and pauses its player unless
     * the tag equals currentIndex; for example, currentIndex 2 pauses tags 1, 3 and 4. Pages whose
     * view is not found give null and are skipped.
     */
    fun pauseOtherPlayers(currentIndex: Int) {
        for (i in 1..4) {
            if (currentIndex != i) {
                val player =
                    findViewById<Banner<*, *>>(R.id.rv_banner).findViewWithTag<PlayerView>(i.toString())
                        ?.player
                player?.playWhenReady = false
            } else {
                Log.e("FirstPurchaseActivity", i.toString())
            }
        }
    }

    /**
     * super is not called, so back never closes the screen directly; it only logs the event and
     * shows the dialog.
     */
    override fun onBackPressed() {
        EventLogger.logEvent("SecondSubInterImpression")
        val dialog = Dialog(this, R.style.BaseDialog)
        dialog.setContentView(R.layout.dialog_free_trial)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false) // 点击外部不能关闭dialog
        dialog.create()
        dialog.show()
        val size = Point()
        dialog.window?.windowManager?.defaultDisplay?.getSize(size)
        // Width is 78% of the display width, so 1080 px gives 1080 × 0.78 = 842.4, truncated to
        // 842 px; height wraps the content.
        dialog.window?.setLayout((size.x * 0.78f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener(SubscriptionClickListener(1, dialog))
        dialog.findViewById<LottieAnimationView>(R.id.btn_try).setOnClickListener(SubscriptionClickListener(
            0, this))
        dialog.findViewById<TextView>(R.id.tv_bottom).text =
            getString(R.string.dialog_free_trial, yearlyItem?.priceText)
        dialog.setOnDismissListener(FinishOnDismissListener(this))
    }
    companion object {
        /**
         * Banner page selected first in onCreate.
         */
        const val initialIndex = 0
    }

    /** The view lookup under the name its listeners call. */
    fun findCachedView(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish only schedules closing, so the rest of onCreate still runs for a VIP user.
        if (AppPrefs.isVip2(SharedPrefs.instance)) finish()
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_first_purchase)
        // Inside with(iapConfig) the config is the innermost receiver, so monthlyItem, yearlyItem
        // and lifetimeItem here are the config's properties, not this class's fields, which are
        // still null at this point.
        AppConfigManager.appConfigBean?.let { appConfigBean ->
            appConfigBean.iap_config?.let { iapConfig ->
                with(iapConfig) {
                    monthlyItem?.let { skuList.add(it) }
                    yearlyItem?.let { skuList.add(it) }
                    lifetimeItem?.let { skuList.add(it) }
                }
            }
        }
        (intent.getStringExtra("FromWhere") ?: "null").let {
            source = it
            EventLogger.trackSubscriptionImpression(source)
        }
        // Assigned after skuList is built; they are the same config items, kept here for matching
        // and for button text.
        monthlyItem = AppConfigManager.appConfigBean?.iap_config?.monthlyItem
        yearlyItem = AppConfigManager.appConfigBean?.iap_config?.yearlyItem
        lifetimeItem = AppConfigManager.appConfigBean?.iap_config?.lifetimeItem

        val initializedPlayers = HashSet<Int>()

        val banner = findViewById<Banner<String, BannerAdapter<String, RecyclerView.ViewHolder>>>(R.id.rv_banner)
        banner.apply {
            // Four page keys, one per player; pauseOtherPlayers looks up the same four strings as
            // view tags.
            val list = arrayListOf(
                "1",
                "2",
                "3",
                "4"
            )
            val bannerAdapter: BannerAdapter<String, RecyclerView.ViewHolder> = PlayerBannerAdapter(list)
            bannerAdapter.setOnBannerListener(EmptyBannerListener.instance as OnBannerListener<String>)
            setAdapter(bannerAdapter)
        }
        findViewById<Banner<*, *>>(R.id.rv_banner).setBannerRound(SizeUtils.dp2px(8f).toFloat())
        findViewById<Banner<*, *>>(R.id.rv_banner).setBannerGalleryEffect(18, 10)
        findViewById<Banner<*, *>>(R.id.rv_banner).addBannerLifecycleObserver(this)
        findViewById<Banner<*, *>>(R.id.rv_banner).addPageTransformer(AlphaPageTransformer(0.5f))
        findViewById<Banner<*, *>>(R.id.rv_banner).setCurrentItem(initialIndex)
        val banner2 = findViewById<Banner<*, *>>(R.id.rv_banner)
        // ViewPager2's first child is its inner RecyclerView, which holds the page views with the
        // players; onDestroy walks the same view.
        val firstChild = banner2.viewPager2.getChildAt(0) as RecyclerView
        firstChild.setRecyclerListener(BannerPlayerRecycleListener.instance)
        findViewById<Banner<*, *>>(R.id.rv_banner).addOnPageChangeListener(
            BannerPageListener(
                this
            )
        )
        // A button keeps its layout text for any null title or description; view_first,
        // view_second and view_third take the monthly, yearly and lifetime items.
        monthlyItem?.let { sku ->
            sku.title?.let {
                findViewById<PurchaseButtonView>(R.id.view_first).setText(title = it)
            }
            sku.description?.let {
                findViewById<PurchaseButtonView>(R.id.view_first).setDescription(describe = it)
            }
        }
        yearlyItem?.let { sku ->
            sku.title?.let {
                findViewById<PurchaseButtonView>(R.id.view_second).setText(title = it)
            }
            sku.description?.let {
                findViewById<PurchaseButtonView>(R.id.view_second).setDescription(describe = it)
            }
        }
        lifetimeItem?.let { sku ->
            sku.title?.let {
                findViewById<PurchaseButtonView>(R.id.view_third).setText(title = it)
            }
            sku.description?.let {
                findViewById<PurchaseButtonView>(R.id.view_third).setDescription(describe = it)
            }
        }


        // Must follow the item assignments above, since it reads yearlyItem.
        setupDefaultSelection()
        setupPurchaseClicks()
        EventLogger.logEvent("FirstSubscriptionImpression")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the tracked player first, then the player of every attached page, found by
        // R.id.playerView inside the inner RecyclerView.
        playerRef?.get()?.player?.release()
        val firstChild = findViewById<Banner<*, *>>(R.id.rv_banner).viewPager2.getChildAt(0) as RecyclerView
        for (i in 0 until firstChild.childCount) {
            val recyclerView = findViewById<Banner<*, *>>(R.id.rv_banner).viewPager2.getChildAt(0) as RecyclerView
            val child = recyclerView.getChildAt(i)
            child?.findViewById<PlayerView>(R.id.playerView)?.player?.release()
        }
        // billingManager comes from the base class and may be null here.
        billingManager?.endConnection()
    }

    override fun onResume() {
        super.onResume()
        // Banner autoplay starts on every resume and is stopped again in onStop.
        findViewById<Banner<*, *>>(R.id.rv_banner).start()
    }

    override fun onStart() {
        super.onStart()
        // Nothing happens while playerRef is null; otherwise the old player resumes and the
        // reference is swapped for the first R.id.playerView found in the activity's layout.
        playerRef?.let {
            it.get()?.player?.playWhenReady = true
            playerRef = WeakReference(findViewById<PlayerView>(R.id.playerView))
        }
    }

    override fun onStop() {
        super.onStop()
        findViewById<Banner<*, *>>(R.id.rv_banner).stop()
        // Each call pauses the three tags other than its argument, so together the four calls
        // pause all players 1 to 4.
        pauseOtherPlayers(1)
        pauseOtherPlayers(2)
        pauseOtherPlayers(3)
        pauseOtherPlayers(4)
    }

}
