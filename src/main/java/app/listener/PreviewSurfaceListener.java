/*
 * Links AdjustActivity's TextureView preview to its MediaPlayer. When the texture becomes
 * available and autoPlay is off, the player's output goes to a new Surface on it and the activity
 * resizes the view for the video file. On each frame, the view's bitmap is copied into the clip
 * layer. Once the player passes the trim end, playback jumps back to the activity's current
 * position. Size changes are ignored.
 */
package app.listener;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.AdjustActivity;

import app.overlay.layer.RenderLayer;
import kotlin.jvm.internal.Intrinsics;

public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final /* synthetic */ boolean $autoPlay;
    public final /* synthetic */ String $videoPath;
    public final /* synthetic */ AdjustActivity this$0;

    public PreviewSurfaceListener(AdjustActivity adjustActivity, boolean z, String str) {
        this.this$0 = adjustActivity;
        this.$autoPlay = z;
        this.$videoPath = str;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
        // With $autoPlay set, no surface is attached and resizeSurfaceToVideo is not called from here.
        if (this.$autoPlay) {
            return;
        }
        MediaPlayer mediaPlayer2 = this.this$0.getMediaPlayer();
        if (mediaPlayer2 != null) {
            // A null player leaves the surface unattached, but the resize below still runs.
            mediaPlayer2.setSurface(new Surface(surfaceTexture));
        }
        String videoPath = this.$videoPath;
        this.this$0.resizeSurfaceToVideo(videoPath);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
        // getBitmap() builds a new bitmap on each call, and a zero-width one means nothing has
        // been drawn yet, so that frame is skipped. The clip then receives a second, separate
        // copy.
        if (((TextureView) this.this$0.findViewCached(R.id.surface_view)).getBitmap().getWidth() > 0) {
            RenderLayer renderLayer = this.this$0.getClip();
            if (renderLayer != null) {
                renderLayer.setBitmap(((TextureView) this.this$0.findViewCached(R.id.surface_view)).getBitmap());
            }
            try {
                MediaPlayer mediaPlayer = this.this$0.getMediaPlayer();
                // Trim loop: with getTrimEnd() at 5000 and the player at 5020, the player seeks to
                // the activity's getCurrentPosition().
                if (mediaPlayer != null && mediaPlayer.getCurrentPosition() >= this.this$0.getTrimEnd()) {
                    mediaPlayer.seekTo(this.this$0.getCurrentPosition());
                }
            } catch (Exception unused) {
            }
        }
    }
}
