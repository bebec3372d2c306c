package app.data.media

/** The toast under the name the paywall uses; it hands on to TemplateStore. */
object ToastManager {
    @JvmStatic
    fun showToast(message: String) = TemplateStore.showToast(message)
}
