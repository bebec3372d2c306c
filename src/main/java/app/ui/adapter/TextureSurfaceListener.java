/*
 * Wraps another SurfaceTextureListener and forwards all four surface callbacks to it. On each
 * frame update it also posts a task to the row's pv_guide view, which sets the row's SeekView to
 * the played fraction. The player is read from the shared ObjectRef only when that task runs, so
 * the Ref must hold an ExoPlayer by then.
 */
package app.ui.adapter;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.customized_view.SeekView;

import kotlin.jvm.internal.Ref;

public final  class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    public TextureSurfaceListener(View view, TextureView.SurfaceTextureListener listener, Ref.ObjectRef playerRef) {
        this.view = view;
        this.listener = listener;
        this.playerRef = playerRef;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        this.listener.onSurfaceTextureAvailable(surface, w, h);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.listener.onSurfaceTextureDestroyed(surface);
        // Returning true tells TextureView it may release the SurfaceTexture itself. The wrapped
        // listener's own return value is dropped.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
        this.listener.onSurfaceTextureSizeChanged(surface, w, h);
    }

    @Override
    public void onSurfaceTextureUpdated( SurfaceTexture surface) {
        this.listener.onSurfaceTextureUpdated(surface);
        FrameLayout playerView = (PlayerView) this.view.findViewById(R.id.pv_guide);
        // A row without pv_guide gets no progress update.
        if (playerView != null) {
            // One task is posted per updated frame, and it runs later on the UI thread.
            playerView.post( new Runnable() {
               @Override
               public final void run() {
                    long duration = ((ExoPlayer)playerRef.element).getDuration();
                    // Position divided by the duration: 1500 and 6000 give 0.25. If the duration
                    // is 0, float division yields NaN or Infinity rather than throwing.
                    float progress = (float)((ExoPlayer) playerRef.element).getCurrentPosition() / (float)duration;
                    // The row must contain seek_view, since the result is used without a null
                    // check.
                    SeekView seekView = (SeekView)view.findViewById(R.id.seek_view);
                    seekView.setProgress(progress);
                }
            });
        }
    }

    public final View view;
    public final TextureView.SurfaceTextureListener listener;
    public final Ref.ObjectRef playerRef;
}
