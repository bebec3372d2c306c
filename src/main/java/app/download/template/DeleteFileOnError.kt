/*
 * Error callback that deletes the given file, whatever value it receives.
 */
package app.download.template

import io.reactivex.functions.Consumer
import java.io.File

class DeleteFileOnError(private val file: File): Consumer<Any?> {
    override fun accept(t: Any?) {
        file.delete()
    }
}
