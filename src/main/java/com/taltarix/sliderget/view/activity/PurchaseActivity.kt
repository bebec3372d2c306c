package com.taltarix.sliderget.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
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
import com.facebook.internal.f0.h
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.SkuBean
import com.taltarix.sliderget.model.config.AppConfigManager
import unnamed.PurchaseClickListener

/**
 * Paywall screen. The base class runs billing; this class supplies the product list and handles
 * purchase results.
 */
class PurchaseActivity : PurchaseActivity2() {

    var monthlyItem: SkuBean? = null

    var yearlyItem: SkuBean? = null

    var lifetimeItem: SkuBean? = null

    lateinit var currentProduct: SkuBean

    var defaultProductId = "unknown"

    val skuList = ArrayList<ProductSku>()

    private var player: ExoPlayer? = null

    private var countDownTimer: CountDownTimer? = null

    override val skuType: String
        get() {
            return AppConfigManager.appConfigBean?.iap_config?.publicKey ?: ""
        }

    override val products: ArrayList<ProductSku>
        get() = skuList

    /**
     * The VIP flag is saved first, on both branches, so the stored state always matches
     * result.isVip, even when the purchase fails.
     */
    override fun handlePurchaseResult(result: PurchaseResult) {

        // update vip state
        AppPrefs.setVip(SharedPrefs.app, result.isVip)

        if (result.isVip) {
            var skuBean = currentProduct
            // A purchase with no sku is logged under defaultProductId, which is "unknown" unless
            // it has been changed.
            val productId = result.purchase?.sku ?: defaultProductId
            EventLogger.trackIapPurchased(productId, source)

            // Maps the purchased sku to a configured item. If nothing matches, skuBean stays
            // currentProduct, so currentProduct must be set by then or reading it throws.
            if (productId == monthlyItem?.productId) {
                skuBean = monthlyItem!!
            } else if (productId == yearlyItem?.productId) {
                skuBean = yearlyItem!!
            } else if (productId == lifetimeItem?.productId) {
                skuBean = lifetimeItem!!
            }

            // Only an empty sku string counts as an empty purchase. A null sku makes this test
            // false, so that purchase is still reported below.
            if (result.purchase?.sku?.isEmpty() == true) {
                EventLogger.trackPurchaseEmpty(
                        skuBean.price.toString(),
                        skuBean.type.toString(),
                        AppUtils.getAppVersionName(),
                )
            } else {
                PurchaseReporter.reportPurchase(result, skuBean)
                // The free-year product is reported like any other and is also tracked separately.
                if (skuBean?.productId == "com.premoment.freeyearly") {
                    EventLogger.trackFreeYear(
                            skuBean.price.toString(),
                            skuBean.type.toString(),
                            AppUtils.getAppVersionName(),
                    )
                }
            }
            ToastManager.showToast("Subscribe successfully!")
            // The screen closes only on success; after a failure it stays open so the user can
            // retry.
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
            intent.putExtra("FromWhere", fromWhere)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Users who are already VIP leave this screen.
        if (AppPrefs.isVip2(SharedPrefs.app)) {
            finish()
        }
        a0.a.a.a.w0.l.j1.a.w0(this, true)
        setContentView(R.layout.activity_purchase)

        val configBean = AppConfigManager.appConfigBean
        // Products are added in the order monthly, yearly, lifetime. Missing items are skipped, so
        // the list can be empty.
        configBean?.iap_config?.monthlyItem?.let { skuList.add(it) }
        configBean?.iap_config?.yearlyItem?.let { skuList.add(it) }
        configBean?.iap_config?.lifetimeItem?.let { skuList.add(it) }

        // With no extra, source is the literal string "null".
        source = intent.getStringExtra("FromWhere") ?: "null"
        EventLogger.trackSubscriptionImpression(source)

        monthlyItem = AppConfigManager.appConfigBean?.iap_config?.monthlyItem
        yearlyItem = AppConfigManager.appConfigBean?.iap_config?.yearlyItem
        lifetimeItem = AppConfigManager.appConfigBean?.iap_config?.lifetimeItem

        // The hint shows the yearly item's description; without one, the layout's own text stays.
        yearlyItem?.description?.let { findViewById<TextView>(R.id.tv_purchase_hint).text = it }

        // Runs for 3 s and ticks every 1 s.
        countDownTimer = PurchaseCountDownTimer(this, 3000L, 1000L)
        countDownTimer?.start()

        // One listener class serves all five views; the index tells it which view was clicked.
        findViewById<LottieAnimationView>(R.id.btn_get_vip).setOnClickListener(PurchaseClickListener(0, this))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(PurchaseClickListener(1, this))
        findViewById<TextView>(R.id.tv_tou).setOnClickListener(PurchaseClickListener(2, this))
        findViewById<TextView>(R.id.tv_pp).setOnClickListener(PurchaseClickListener(3, this))
        findViewById<TextView>(R.id.tv_restore).setOnClickListener(PurchaseClickListener(4, this))

        // ExoPlayer
        val drmSessionManager = DrmSessionManager.getDummyDrmSessionManager<FrameworkMediaCrypto>()
        val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)
        val loadControl = DefaultLoadControl()
        val renderersFactory = DefaultRenderersFactory(this)
        h.o(true)
        // The player is bound to the current thread's looper, or to the main looper if this thread
        // has none.
        player = SimpleExoPlayer(this, renderersFactory, DefaultTrackSelector(this), loadControl,
                drmSessionManager, bandwidthMeter, AnalyticsCollector(Clock.DEFAULT), Clock.DEFAULT, Looper.myLooper()
                ?: Looper.getMainLooper())
        val playerView = findViewById<PlayerView>(R.id.video_player)
        playerView.player = player
        // REPEAT_MODE_ONE loops the single clip for as long as the screen is shown.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.playWhenReady = true
        val rawVideo = RawResourceDataSource(this)
        // The raw data source is opened here so that rawVideo.uri is resolved before the media
        // source below is built.
        rawVideo.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.vip), 0))

        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoTest"))

        // 1048576: continue-loading check interval in bytes
        val mediaSource = ProgressiveMediaSource(rawVideo.uri, dataSourceFactory, DefaultExtractorsFactory(), drmSessionManager,
                DefaultLoadErrorHandlingPolicy(), null, 1048576, null)
        player?.prepare(mediaSource)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer, the player and the billing connection so none outlives the activity.
        countDownTimer?.cancel()
        player?.release()
        billingManager?.endConnection()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses with the screen and resumes in onResume.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }
}
