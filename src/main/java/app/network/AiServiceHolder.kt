package app.network

import com.taltarix.premoment.R
import com.taltarix.sliderget.model.ApiResponse
import com.taltarix.sliderget.utils.ApplicationUtil
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/** The head matting service. */
interface AiApi {
    /** Uploads a photo (part "file") and answers the matted head as a base64 PNG. */
    @Multipart
    @POST("matting")
    fun detectAndParseFace(@Query("template_id") templateId: String, @Part file: MultipartBody.Part): Observable<ApiResponse<MattingResult>>
}

object AiServiceHolder {
    /** Built on first use, on the server named by the server_base_url setting. */
    val aiApi: AiApi by lazy {
        Retrofit.Builder()
            .baseUrl(ApplicationUtil.getContext().getString(R.string.server_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build())
            .build()
            .create(AiApi::class.java)
    }
}
