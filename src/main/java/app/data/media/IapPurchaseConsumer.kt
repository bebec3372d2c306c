package app.data.media

import app.prefs.store.SharedPrefs
import app.prefs.store.getLaunchTime2
import com.appsflyer.AppsFlyerLib
import com.torvinor.xilib.XiApi
import com.taltarix.sliderget.utils.ApplicationUtil

/**
 * Reports one purchase. The accepted value is used as the pick id.
 */
class IapPurchaseConsumer<T>(
    val productId: String,
    val price: Float,
    val currency: String,
    val transactionId: String,
    val purchaseToken: String,
) : l0.a.t.b<T> {
    override fun accept(t: T) {
        // Any value that is not a String throws ClassCastException here.
        val pickId = t as String
        val appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(ApplicationUtil.getContext())
        val context = ApplicationUtil.getContext() as ApplicationUtil
        val launchTime = SharedPrefs.getLaunchTime2()
        try {
            // A new XiApi replaces the shared one on every call. If construction throws, the older
            // instance posts, and with none nothing is sent.
            XiApiHolder.xiApi = XiApi(context, pickId, appsFlyerUid, launchTime, "https://etl.app-host.example/")
        } catch (e: Exception) {
            // keep the previously created instance, if any
        }
        val xiApi = XiApiHolder.xiApi
        xiApi?.postIap(productId, price, currency, transactionId, purchaseToken)
    }
}
