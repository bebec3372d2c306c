/*
 * Maps bytes read and total length to a fraction; an unknown length of -1 gives a negative value,
 * which is dropped.
 */
package app.download.template

class ProgressNotifier(private val listener: ((progress: Float) -> Unit)?): (Long, Long, Boolean) -> Unit {
    override fun invoke(bytesRead: Long, contentLength: Long, done: Boolean) {
        val newProgress = 1f * bytesRead / contentLength
        if (newProgress < 1f && newProgress > 0f) listener?.invoke(newProgress)
    }
}
