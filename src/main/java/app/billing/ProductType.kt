package app.billing

/** Kind of a product in the config: its value is ProductSku.type. */
enum class ProductType(val value: Int) {
    SUB(0),
    INAPP(1)
}
