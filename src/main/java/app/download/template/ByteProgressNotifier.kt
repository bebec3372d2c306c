/*
 * Turns bytes read over total length into a fraction and forwards it only when strictly between
 * zero and one.
 */
package app.download.template

class ByteProgressNotifier(private val listener: ((progress: Float) -> Unit)?): (Long, Long, Boolean) -> Unit {
    override fun invoke(bytesRead: Long, contentLength: Long, done: Boolean) {
        val newProgress = 1f * bytesRead / contentLength
        if (newProgress < 1f && newProgress > 0f) listener?.invoke(newProgress)
    }
}
