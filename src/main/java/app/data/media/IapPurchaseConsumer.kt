/*
 * Reports an in-app purchase to the server. Each accept builds a fresh XiApi from the emitted id,
 * the attribution id and the stored launch time, stores it in XiApiHolder, then posts the purchase
 * details.
 */
package app.data.media

import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import com.appsflyer.AppsFlyerLib
import com.taltarix.premoment.R
import com.torvinor.xilib.XiApi
import com.taltarix.sliderget.utils.ApplicationUtil
import io.reactivex.functions.Consumer

class IapPurchaseConsumer<T>(
    val productId: String,
    val price: Float,
    val currency: String,
    val transactionId: String,
    val purchaseToken: String,
) : Consumer<T> {
    override fun accept(t: T) {
        val pickId = t as String
        val appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(ApplicationUtil.getContext())
        val context = ApplicationUtil.getContext() as ApplicationUtil
        val launchTime = AppPrefs.getLaunchTime2(SharedPrefs.INSTANCE)
        // If construction throws, the last stored instance is used instead; if there is none, the
        // post is skipped.
        try {
            XiApiHolder.xiApi = XiApi(context, pickId, appsFlyerUid, launchTime, context.getString(R.string.server_base_url))
        } catch (e: Exception) {
            // keep the previously created instance, if any
        }
        val xiApi = XiApiHolder.xiApi
        xiApi?.postIap(productId, price, currency, transactionId, purchaseToken)
    }
}
