/*
 * Deletes the given file whenever invoked, ignoring the value passed in.
 */
package app.download.template

import io.reactivex.functions.Consumer
import java.io.File

class DeleteFileOnFailure(private val file: File): Consumer<Any?> {
    override fun accept(t: Any?) {
        file.delete()
    }
}
