package app.billing

import com.android.billingclient.api.SkuDetails
import java.io.Serializable

/**
 * A product as the config describes it (type is a ProductType value); updateSkuBean takes over the
 * store's price where the store gives one.
 */
open class ProductSku : Serializable {
    var productId: String? = null
    var type: Int? = null
    var price: Float? = null
    var priceText: String? = null
    var currency: String? = "$"
    var isForeverSub: Boolean? = null

    fun updateSkuBean(details: SkuDetails) {
        if (details.price.isEmpty()) return
        price = details.priceAmountMicros / 1000000f
        priceText = details.price
        currency = details.priceCurrencyCode
    }
}
