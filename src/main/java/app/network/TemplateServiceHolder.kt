package app.network

import com.taltarix.premoment.R
import com.taltarix.sliderget.model.ApiResponse
import com.taltarix.sliderget.model.TemplateSearchResult
import com.taltarix.sliderget.utils.ApplicationUtil
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The template search service. */
interface TemplateApi {
    /** Answers the names of the templates matching the keyword and the ids of recommended ones. */
    @GET("search")
    fun searchTemplates(@Query("keyword") keyword: String): Observable<ApiResponse<TemplateSearchResult>>
}

object TemplateServiceHolder {
    /** Built on first use, on the server named by the server_base_url setting. */
    @JvmField
    val templateApi: TemplateApi = Retrofit.Builder()
        .baseUrl(ApplicationUtil.getContext().getString(R.string.server_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(TemplateApi::class.java)
}
