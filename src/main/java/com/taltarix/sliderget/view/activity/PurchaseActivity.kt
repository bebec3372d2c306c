/*
 * Shows the subscription paywall on top of the billing base class. onCreate copies the monthly,
 * yearly and lifetime items from the app config into skuList, which the base class receives
 * through getProducts. It also wires five controls, a countdown and a looping video. When a
 * purchase ends, the base class calls onPurchaseResult, which stores the VIP flag, maps the
 * purchased sku back to an item, logs analytics and closes the screen on success. launch passes
 * the entry point that becomes source for every event, and onDestroy tears down the timer, the
 * player and the billing connection.
 */
package com.taltarix.sliderget.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import app.analytics.trackFreeYear
import app.analytics.trackIapPurchaseFailed
import app.analytics.trackIapPurchased
import app.analytics.trackPurchaseEmpty
import app.analytics.trackSubscriptionImpression
import app.billing.ProductSku
import app.billing.PurchaseActivity2
import app.billing.PurchaseResult
import app.data.media.PurchaseReporter
import app.data.media.ToastManager
import app.listener.PurchaseCountDownTimer
import app.prefs.event.EventLogger
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.SkuBean
import com.taltarix.sliderget.model.config.AppConfigManager
import unnamed.PurchaseClickListener

class PurchaseActivity : PurchaseActivity2() {

    @JvmField
    var monthlyItem: SkuBean? = null

    @JvmField
    var yearlyItem: SkuBean? = null

    @JvmField
    var lifetimeItem: SkuBean? = null

    /**
     * Fallback item for a successful purchase whose sku matches none of the three configured
     * items; as a lateinit it has to be assigned before a successful result arrives.
     */
    lateinit var currentProduct: SkuBean

    /**
     * Used as the product id in events when the result carries no purchase or no sku.
     */
    @JvmField
    var defaultProductId = "unknown"

    /**
     * Filled once in onCreate in monthly, yearly, lifetime order, and getProducts hands this same
     * list to the base class.
     */
    val skuList = ArrayList<ProductSku>()

    private var player: ExoPlayer? = null

    private var countDownTimer: CountDownTimer? = null

    override fun getSkuType(): String {
        // Returns the configured public key, or an empty string when the config or its iap section
        // is absent.
        return AppConfigManager.appConfigBean?.iap_config?.publicKey ?: ""
    }

    override fun getProducts(): ArrayList<ProductSku> = skuList

    /**
     * The VIP flag is saved first, on both branches, so the stored state always matches
     * result.success, even when the purchase fails.
     */
    override fun onPurchaseResult(result: PurchaseResult) {

        // update vip state
        AppPrefs.setVip(SharedPrefs.INSTANCE, result.success)

        if (result.success) {
            var skuBean = currentProduct
            // Example: a purchase with a null sku yields "unknown", which matches no item unless
            // one is configured with that id, so skuBean stays currentProduct.
            val productId = result.purchase?.sku ?: defaultProductId
            EventLogger.trackIapPurchased(productId, source)

            // Checked in monthly, yearly, lifetime order, and the first match wins; a null item
            // never matches because the non-null productId is compared with null.
            if (productId == monthlyItem?.productId) {
                skuBean = monthlyItem!!
            } else if (productId == yearlyItem?.productId) {
                skuBean = yearlyItem!!
            } else if (productId == lifetimeItem?.productId) {
                skuBean = lifetimeItem!!
            }

            // Only a non-null but empty sku takes this branch; a null sku makes the test false and
            // goes to reporting with the fallback id and item.
            if (result.purchase?.sku?.isEmpty() == true) {
                EventLogger.trackPurchaseEmpty(
                        skuBean.price.toString(),
                        skuBean.type.toString(),
                        AppUtils.getAppVersionName(),
                )
            } else {
                PurchaseReporter.reportPurchase(result, skuBean)
                if (skuBean?.productId == "com.premoment.freeyearly") {
                    EventLogger.trackFreeYear(
                            skuBean.price.toString(),
                            skuBean.type.toString(),
                            AppUtils.getAppVersionName(),
                    )
                }
            }
            ToastManager.showToast("Subscribe successfully!")
            // The screen closes only on success; on failure it stays open.
            finish()
        } else {
            Log.d("wttt", "updateVipState: $defaultProductId")
            EventLogger.trackIapPurchaseFailed(result.purchase?.sku ?: defaultProductId, source)
            ToastManager.showToast("Subscription failed! Please try again later.")
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, fromWhere: String) {
            val intent = Intent(context, PurchaseActivity::class.java)
            // The extra key must match the one read back in onCreate.
            intent.putExtra("FromWhere", fromWhere)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPrefs.isVip2(SharedPrefs.app)) {
            finish()
        }
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_purchase)

        val configBean = AppConfigManager.appConfigBean
        // Absent items are skipped, so the list can hold zero to three products.
        configBean?.iap_config?.monthlyItem?.let { skuList.add(it) }
        configBean?.iap_config?.yearlyItem?.let { skuList.add(it) }
        configBean?.iap_config?.lifetimeItem?.let { skuList.add(it) }

        // source is inherited; a missing extra is logged as the text "null".
        source = intent.getStringExtra("FromWhere") ?: "null"
        EventLogger.trackSubscriptionImpression(source)

        // Kept as separate fields so onPurchaseResult can map a purchased sku back to its item.
        monthlyItem = AppConfigManager.appConfigBean?.iap_config?.monthlyItem
        yearlyItem = AppConfigManager.appConfigBean?.iap_config?.yearlyItem
        lifetimeItem = AppConfigManager.appConfigBean?.iap_config?.lifetimeItem

        // The hint keeps its layout text unless the yearly item has a description.
        yearlyItem?.description?.let { findViewById<TextView>(R.id.tv_purchase_hint).text = it }

        // Runs for three seconds with one-second ticks and is cancelled in onDestroy.
        countDownTimer = PurchaseCountDownTimer(this, 3000L, 1000L)
        countDownTimer?.start()

        // All five controls share one listener type, told apart by an index from 0 to 4 and given
        // this activity.
        findViewById<LottieAnimationView>(R.id.btn_get_vip).setOnClickListener(PurchaseClickListener(0, this))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(PurchaseClickListener(1, this))
        findViewById<TextView>(R.id.tv_tou).setOnClickListener(PurchaseClickListener(2, this))
        findViewById<TextView>(R.id.tv_pp).setOnClickListener(PurchaseClickListener(3, this))
        findViewById<TextView>(R.id.tv_restore).setOnClickListener(PurchaseClickListener(4, this))

        // ExoPlayer
        player = ExoPlayer.Builder(this).build()
        val playerView = findViewById<PlayerView>(R.id.video_player)
        playerView.player = player
        // Loops the raw video; playWhenReady starts it once prepare finishes, and onPause and
        // onResume toggle that flag.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.playWhenReady = true
        player?.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.vip)))
        player?.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        player?.release()
        billingManager?.endConnection()
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }
}
