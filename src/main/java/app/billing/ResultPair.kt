package app.billing

/**
 * One outcome of a billing step: whether it succeeded, its data, and the billing response code
 * (OK unless given).
 */
data class ResultPair<A, B>(@JvmField val success: A, @JvmField val data: B, @JvmField val responseCode: Int? = 0)
