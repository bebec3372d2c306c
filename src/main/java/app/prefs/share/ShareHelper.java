package app.prefs.share;

import android.content.Context;

import java.io.File;

/**
 * Sharing under the name the preview pager uses; it hands on to ShareUtils.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void shareFile(Context context, String title, File file, String packageName, String text) {
        ShareUtils.shareFile(context, title, file, packageName, text);
    }
}
