/*
 * Releases the given resource when the dialog is dismissed; a null resource means dismissal does
 * nothing.
 */
package app.ui.action

import android.content.DialogInterface
import b0.j.b.c.x0

class DialogReleaseListener(val resource: x0?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        resource?.release()
    }
}
