package app.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;

public final class ImageResizer {
    /**
     * Scales the image at path down, aspect kept, until it just covers size, and writes it back to
     * path. A smaller image is left as it is. Returns path.
     */
    public static String resize(String path, Size size) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        float scale = Math.max((float) size.getWidth() / bitmap.getWidth(), (float) size.getHeight() / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            ImageUtils2.INSTANCE.saveBitmap(scaled, path, 100, Bitmap.CompressFormat.PNG);
        }
        return path;
    }
}
