package app.data.media

import android.util.Log
import app.billing.PurchaseResult
import com.blankj.utilcode.util.DeviceUtils
import com.taltarix.sliderget.model.SkuBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/** Reports a successful purchase of sku, off the main thread, with the device id as pick id. */
object PurchaseReporter {
    @JvmStatic
    fun reportPurchase(result: PurchaseResult, sku: SkuBean) {
        val purchase = result.purchase ?: return
        Observable.fromCallable { DeviceUtils.getAndroidID() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                IapPurchaseConsumer(sku.productId ?: "", sku.price ?: 0f, sku.currency ?: "", purchase.orderId, purchase.purchaseToken),
                { Log.e("PurchaseReporter", "report failed", it) },
            )
    }
}
