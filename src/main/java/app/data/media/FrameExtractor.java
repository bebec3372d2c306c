package app.data.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Pictures of a video (or of a photo, which is its own picture at any time), scaled to width x
 * width * heightRatio. Call release when done.
 */
public final class FrameExtractor {
    private final int width;
    private final int height;
    private final String path;
    private final MediaMetadataRetriever retriever;

    public FrameExtractor(float heightRatio, int width, String path, boolean isVideo) {
        this.width = width;
        this.height = Math.max(1, Math.round(width * heightRatio));
        this.path = path;
        if (isVideo) {
            retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
            } catch (RuntimeException e) {
                release();
                throw e;
            }
        } else {
            retriever = null;
        }
    }

    /** The picture at timeUs, or null when there is none. */
    public Bitmap extractFrame(long timeUs) {
        Bitmap frame = retriever != null
                ? retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                : ImageUtils.getBitmap(path, width, height);
        return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
