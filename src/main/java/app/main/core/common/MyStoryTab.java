package app.main.core.common;

import android.widget.Toast;

/**
 * The one toast the link download listener reuses: it is made once and then only its text is
 * replaced, so repeated failures update one toast.
 */
public final class MyStoryTab {
    public static Toast toast;

    private MyStoryTab() {
    }
}
