package app.util;

import android.widget.Toast;

/**
 * The one toast the music download listener reuses: it is made once and then only its text is
 * replaced, so repeated failures update one toast.
 */
public final class ToastUtil {
    public static Toast toast;

    private ToastUtil() {
    }
}
