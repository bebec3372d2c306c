/*
 * Builds the GL scene for a video export and starts decoding into it. It issues GLES20 calls
 * directly, so it needs a thread with a current GL context. It sets up a renderer with an
 * orthographic projection sized to the output and an external texture layer for video frames, plus
 * a watermark layer for users without VIP or a watched ad. It then creates a muted VideoSource
 * bound to the video texture, prepares its MediaPlayer asynchronously, and hooks onReady to finish
 * the export. Results leave through playerRef and exporter.renderer.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.util.Log;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.data.media.TemplateStore;
import app.gl.encoder.TextureMovieEncoder;
import app.gl.GLTextureRenderer;
import app.gl.OrthoProjection;
import app.video.layer.BaseLayer;
import app.video.layer.ExternalTextureLayer;
import app.video.layer.TextureLayer;
import app.video.player.CompletionListener;
import app.video.player.VideoPlayer;
import app.video.player.VideoSource;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class VideoExportTask implements Runnable {

    public final PreviewActivity activity;
    public final int width;
    public final int height;
    /**
     * Receives the VideoSource, or null when the activity has no videoPath.
     */
    public final Ref.ObjectRef playerRef;
    public final TextureMovieEncoder exporter;

    public VideoExportTask(PreviewActivity activity, int width, int height, Ref.ObjectRef refPlayer, TextureMovieEncoder exporter) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.playerRef = refPlayer;
        this.exporter = exporter;
    }

    @Override
    public final void run() {
        GLTextureRenderer renderer;
        OrthoProjection proj;
        // If either object fails to construct, the error toast is shown and run returns before any
        // texture is created.
        try {
            renderer = new GLTextureRenderer();
            proj = new OrthoProjection();
        } catch (Exception e) {
            TemplateStore.showToast(activity.getString(R.string.error_hecheng_video));
            e.printStackTrace();
            return;
        }
        proj.setViewport(new Rect(0, 0, width, height));
        Intrinsics.checkNotNullParameter(proj, "<set-?>");
        renderer.orthoCube = proj;

        // The video texture id is shared by videoLayer and the VideoSource, so the source and the
        // layer refer to the same texture.
        final int[] textures = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        Intrinsics.checkNotNullParameter("glGenTextures", "op");

        // 36197 = GL_TEXTURE_EXTERNAL_OES, the target for video frames
        final int videoTextureId = textures[0];
        GLES20.glBindTexture(36197, videoTextureId);
        Intrinsics.checkNotNullParameter("glBindTexture " + videoTextureId, "op");
        GLES20.glTexParameterf(36197, 10241, (float) 9728);
        GLES20.glTexParameterf(36197, 10240, (float) 9729);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        Intrinsics.checkNotNullParameter("glTexParameter", "op");

        final ExternalTextureLayer videoLayer = new ExternalTextureLayer();
        videoLayer.textureId = videoTextureId;
        videoLayer.width = width;
        videoLayer.height = height;

        renderer.addLayer(videoLayer);

        // Watermark overlay
        if (!AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            // Only users who are not VIP and have not watched an ad get the watermark layer.
            if (!activity.watchedAd) {
                final Bitmap bitmap = activity.watermarkBitmap;
                // A null bitmap throws from the Kotlin intrinsic; the throw null after it is never
                // reached.
                if (bitmap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("waterMarkBitmap");
                    throw null;
                }

                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                final int[] textures2 = new int[1];
                GLES20.glGenTextures(textures2.length, textures2, 0);
                Intrinsics.checkNotNullParameter("glGenTextures", "op");

                final int textureId = textures2[0];
                // Uses the same texture parameters as the video texture; the bitmap is uploaded at
                // level 0 and the binding is cleared afterwards.
                GLES20.glBindTexture(3553, textureId);
                Intrinsics.checkNotNullParameter("glBindTexture " + textureId, "op");
                GLES20.glTexParameterf(3553, 10241, (float) 9728);
                GLES20.glTexParameterf(3553, 10240, (float) 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                Intrinsics.checkNotNullParameter("glTexParameter", "op");
                GLES20.glBindTexture(3553, 0);

                final BaseLayer layer = new TextureLayer();
                layer.width = (int) ((float) bitmap.getWidth());
                layer.height = (int) ((float) bitmap.getHeight());
                layer.textureId = textureId;

                // ratio is width over height. For landscape or square output, translateY works out
                // to -1 + layerHRatio + 2 * bottomMargin, both fractions of height. Example:
                // height 1080, watermark height 54 and dpToPx(7) of 21 give 0.05 and about 0.019,
                // so translateY is about -0.911. translateX is not set on this branch.
                final float ratio = width / (float) height;
                if (ratio >= 1) {
                    float w = TemplateStore.INSTANCE.dpToPx(7);
                    float h = height;
                    float bottomMargin = w / h;
                    float layerHRatio = layer.height / h;
                    layer.translateY = -(1 - 2 * (layerHRatio / 2 + bottomMargin));
                } else {
                    float w = TemplateStore.INSTANCE.dpToPx(7);
                    float h = height;
                    float bottomMargin = w / h;
                    float layerHRatio = layer.height / h;
                    layer.translateY = -(ratio - 2 * (layerHRatio / 2 + bottomMargin));

                    w = TemplateStore.INSTANCE.dpToPx(14);
                    h = width;
                    float rightMargin = w / h;
                    float layerWRatio = layer.width / h;
                    layer.translateX = 1 - 2 * (layerWRatio / 2 + rightMargin);
                }
                renderer.addLayer(layer);
            }
        }

        // Without a videoPath no player is built and no onReady is set, but the renderer is still
        // handed to the exporter.
        playerRef.element = activity.videoPath != null
                ? new VideoSource(activity.videoPath, videoTextureId, videoLayer, false, 0, 0, 24)
                : null;
        final VideoSource src = (VideoSource) playerRef.element;
        if (src != null) {
            VideoPlayer mutedPlayer = src.player;
            // Any failure while muting is ignored.
            try {
                MediaPlayer mediaPlayer = mutedPlayer.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.0F, 0.0F);
                }
            } catch (Exception e) {}

            // playOnReady and startMillis are set before prepareAsync, and the player itself is
            // the prepared listener. The file-existence check is only logged and does not stop a
            // missing file from being passed on.
            VideoPlayer player = src.player;
            player.playOnReady = true;
            player.startMillis = System.currentTimeMillis();
            try {
                player.mediaPlayer.reset();
                File file = new File(player.videoPath);
                Log.d("Moive File", "Exists:" + file.exists());
                player.mediaPlayer.setDataSource(file.getPath());
                player.mediaPlayer.setScreenOnWhilePlaying(true);
                player.mediaPlayer.setOnPreparedListener(player);
                player.mediaPlayer.setOnCompletionListener(new CompletionListener(player));
                player.mediaPlayer.setLooping(false);
                player.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                try {
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        player.mediaPlayer = null;
                    }
                } catch (Exception e2) {}
                TemplateStore.showToast(activity.getString(R.string.error_hecheng_video));
                e.printStackTrace();
                return;
            }

            // Attached as src.onReady: it clears every pending message and callback on the
            // exporter's handler, when there is one, then calls finishExport.
            final class CleanupAction extends Lambda<Unit> implements Function0<Unit> {
                CleanupAction() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    final Handler handler = exporter.handler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    exporter.finishExport();
                    return Unit.INSTANCE;
                }
            }

            src.onReady = new CleanupAction();
        }

        // Assigned last, after all layers are added. The early exits above leave it unset.
        exporter.renderer = renderer;
    }
}
