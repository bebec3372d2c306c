package app.prefs.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.taltarix.premoment.R;

import java.io.File;

/**
 * Sends a video file to another app through the app's FileProvider. packageName names the target
 * app; "more", or a target that is not installed, opens the system chooser instead.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static void shareFile(Context context, String title, File file, String packageName, String text) {
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.provider_name), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!"more".equals(packageName)) {
            try {
                context.startActivity(new Intent(intent).setPackage(packageName));
                return;
            } catch (ActivityNotFoundException e) {
                // not installed: let the user pick an app
            }
        }
        context.startActivity(Intent.createChooser(intent, title));
    }
}
