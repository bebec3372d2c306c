package app.data.media

import android.app.Dialog
import android.content.Context

/** The dialog and format helpers under the name the adapters and the settings screen use; each hands on to TemplateStore. */
object DialogUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = TemplateStore.dpToPx(dp)

    @JvmStatic
    fun formatDuration(durationMs: Long): String = TemplateStore.formatDuration(durationMs)

    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        message: String,
        confirmText: String,
        cancelText: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ): Dialog = TemplateStore.showConfirmDialog(context, message, confirmText, cancelText, onConfirm, onCancel)

    @JvmStatic
    fun safeDismiss(dialog: Dialog?) = TemplateStore.safeDismiss(dialog)
}
