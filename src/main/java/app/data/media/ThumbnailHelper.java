package app.data.media;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.File;
import java.io.IOException;

public final class ThumbnailHelper {
    /**
     * Scales the image at path to cover size and crops its centre to exactly size, as a png
     * "clip_<name>" beside the source. Returns the clip's path.
     */
    public static String createThumbnail(String path, Size size) throws IOException {
        Bitmap source = ImageUtils2.INSTANCE.decodeRotatedBitmap(path, 1);
        int width = size.getWidth();
        int height = size.getHeight();
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int scaledWidth = Math.max(width, (int) (source.getWidth() * scale));
        int scaledHeight = Math.max(height, (int) (source.getHeight() * scale));
        Bitmap clip = Bitmap.createBitmap(Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false),
                (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
        File file = new File(path);
        String clipPath = new File(file.getParent(), "clip_" + file.getName().replaceAll("\\.\\w+$", "") + ".png").getPath();
        ImageUtils2.INSTANCE.saveBitmap(clip, clipPath, 50, Bitmap.CompressFormat.PNG);
        return clipPath;
    }
}
