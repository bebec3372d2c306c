/*
 * Holds up to three SKUs and a key string; lookups search the non-null SKUs.
 */
package com.taltarix.sliderget.model.config

import com.taltarix.sliderget.model.SkuBean
import java.io.Serializable
import java.util.ArrayList

data class IapConfig (
    var monthlyItem: SkuBean? = null,
    var yearlyItem: SkuBean?= null,
    var lifetimeItem: SkuBean?= null,
    var publicKey: String? = null,
) : Serializable {
    /**
     * Scans every product without stopping early, so a later match with the same id wins. If
     * nothing matches, it returns null.
     */
    fun getProductById(productId: String?): SkuBean? {
        var productModel: SkuBean? = null
        for (product in getProducts()) {
            if (product.productId == productId) {
                productModel = product
            }
        }
        return productModel
    }

    /**
     * Builds a new list in monthly, yearly, lifetime order and skips nulls, so it can be empty.
     */
    fun getProducts(): ArrayList<SkuBean> {
        val productList = ArrayList<SkuBean>()
        monthlyItem?.let {
            productList.add(it)
        }
        yearlyItem?.let {
            productList.add(it)
        }
        lifetimeItem?.let {
            productList.add(it)
        }
        return productList
    }
}
