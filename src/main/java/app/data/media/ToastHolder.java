package app.data.media;

import android.widget.Toast;

/**
 * The one toast the photo picker reuses: it is made once and then only its text is replaced, so
 * repeated taps update one toast.
 */
public final class ToastHolder {
    public static Toast toast;

    private ToastHolder() {
    }
}
