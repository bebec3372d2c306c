package app.data.media;

import android.media.MediaMetadataRetriever;
import android.util.Size;

/**
 * Duration and shown size of a video file, read from its metadata.
 */
public final class VideoInfoUtils {

    public static final class VideoInfo {
        /** In ms. */
        public final int duration;
        /** Width and height as shown, so a video rotated by 90 or 270 degrees has them swapped. */
        public final Size size;

        public VideoInfo(int duration, Size size) {
            this.duration = duration;
            this.size = size;
        }
    }

    /** Missing metadata counts as 0. */
    public static VideoInfo getVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = value(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int height = value(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int rotation = value(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Size size = rotation % 180 == 0 ? new Size(width, height) : new Size(height, width);
            return new VideoInfo(value(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION), size);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int value(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Integer.parseInt(value);
    }
}
