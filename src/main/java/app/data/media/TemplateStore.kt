package app.data.media

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.prefs.store.SharedPrefs
import com.taltarix.sliderget.utils.ApplicationUtil
import java.util.Locale

/**
 * Template state kept in SharedPrefs (liked and unlocked templates, template folder keys) and the small
 * UI helpers the screens share (toast, dialogs, dp, durations, run-once).
 */
object TemplateStore {
    const val KEY_LIKED_TEMPLATES = "liked_templates"
    private const val KEY_UNLOCKED_TEMPLATES = "unlocked_templates"

    @JvmStatic
    val prefs: SharedPreferences
        get() = SharedPrefs.INSTANCE.prefs

    @JvmStatic
    fun getLikedTemplates(): Set<String> = prefs.getStringSet(KEY_LIKED_TEMPLATES, null) ?: emptySet()

    @JvmStatic
    fun isLikeTemplate(templateId: String): Boolean = templateId in getLikedTemplates()

    @JvmStatic
    fun isUnlocked(templateId: String): Boolean =
        templateId in (prefs.getStringSet(KEY_UNLOCKED_TEMPLATES, null) ?: emptySet<String>())

    @JvmStatic
    fun unlockTemplate(templateId: String) {
        val unlocked = HashSet(prefs.getStringSet(KEY_UNLOCKED_TEMPLATES, null) ?: emptySet<String>())
        unlocked.add(templateId)
        prefs.edit().putStringSet(KEY_UNLOCKED_TEMPLATES, unlocked).apply()
    }

    /** The folder key of a template: its name with every character that is not safe in a path replaced by '_'. */
    @JvmStatic
    fun toEffectKey(name: String): String = name.replace(Regex("[^A-Za-z0-9_.-]"), "_")

    /** Dismisses a dialog that is showing; a null dialog or one whose window is gone is left alone. */
    @JvmStatic
    fun safeDismiss(dialog: Dialog?) {
        try {
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // the window was already detached
        }
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * ApplicationUtil.getContext().resources.displayMetrics.density + 0.5f).toInt()

    /** Shows a short toast on the main thread, from any thread. */
    @JvmStatic
    fun showToast(message: String) {
        val context = ApplicationUtil.getContext()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    /** Milliseconds as m:ss, e.g. 65000 -> "1:05". */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs / 1000
        return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    /** Runs action the first time it is called with key, then never again (the key is kept in prefs). */
    @JvmStatic
    fun runOnce(prefs: SharedPrefs, key: String, action: () -> Unit) {
        if (!prefs.getBoolean(key, false)) {
            prefs.putBoolean(key, true)
            action()
        }
    }

    /** A confirm dialog with a message and two buttons; each button dismisses it and runs its action. */
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        message: String,
        confirmText: String,
        cancelText: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .setNegativeButton(cancelText) { _, _ -> onCancel() }
            .create()
        dialog.show()
        return dialog
    }
}
