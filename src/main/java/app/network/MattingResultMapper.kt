package app.network

import com.taltarix.sliderget.model.ApiResponse
import io.reactivex.functions.Function

/** The matting answer: the matted head as a base64 PNG. */
data class MattingResult(val return_png: String)

/** Passes on the answer of a successful call; any other code fails the chain. */
object MattingResultMapper : Function<ApiResponse<MattingResult>, MattingResult> {
    override fun apply(response: ApiResponse<MattingResult>): MattingResult =
        if (response.success()) response.data else throw IllegalStateException("matting failed: ${response.code}")
}
