package app.listener;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.view.activity.AdjustActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.data.media.FrameExtractor;
import app.data.media.util.MediaPaths;

/**
 * Writes one image file per frame index from 0 to $frameIndex.a. It passes each index to jVar
 * after trying that index.
 */
public final class ThumbnailEmitter<T> implements l0.a.k<Integer> {
    public final /* synthetic */ a0.y.c.w $frameIndex;
    public final /* synthetic */ String $outputDir;
    public final /* synthetic */ a0.y.c.v $source;
    public final /* synthetic */ boolean $isVideo;
    public final /* synthetic */ int $frameIntervalMs;
    public final /* synthetic */ int $frameCount;

    public ThumbnailEmitter(a0.y.c.v vVar, String str, a0.y.c.w wVar, AdjustActivity adjustActivity, boolean z, int i, int i2) {
        this.$source = vVar;
        this.$outputDir = str;
        this.$frameIndex = wVar;
        this.$isVideo = z;
        this.$frameIntervalMs = i;
        this.$frameCount = i2;
    }

    @Override // l0.a.k
    public final void a(l0.a.j<Integer> jVar) throws Exception {
        a0.y.c.j.e(jVar, "it");

        // frameExtractor is released in the outer finally, whether the loop completes or throws.
        FrameExtractor frameExtractor = new FrameExtractor(this.$source.a, this.$frameCount, this.$outputDir, this.$isVideo);
        try {
            try {
                int intValue = this.$frameIndex.a;
                // A negative $frameIndex.a writes nothing and goes straight to a().
                if (intValue >= 0) {
                    // the last index is inclusive
                    for (int i = 0; i <= intValue; i++) {
                        // The long cast comes before the multiplications. In int, i * interval *
                        // 1000 would overflow past 2,147,483,647. Example: interval 500, i = 3
                        // gives 1,500,000.
                        Bitmap frameBitmap = frameExtractor.extractFrame((long) i * this.$frameIntervalMs * 1000);
                        // A null bitmap writes no file, but its index is still passed on below.
                        if (frameBitmap != null) {
                            String framePath = MediaPaths.framePath(i);
                            FileUtils.createOrExistsFile(framePath);
                            File framePath2 = new File(framePath);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(framePath2);
                                String absolutePath = framePath2.getAbsolutePath();
                                // Paths that pass the ".png" check are saved as PNG; all others as
                                // JPEG. The quality value 100 has no effect on PNG.
                                if (absolutePath != null && a0.d0.h.c(absolutePath, ".png", false, 2)) {
                                    frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                } else {
                                    frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                }
                                fileOutputStream.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        }
                        ((l0.a.u.e.c.b.a) jVar).c(Integer.valueOf(i));
                    }
                }
                ((l0.a.u.e.c.b.a) jVar).a();
            } catch (Exception e3) {
                ((l0.a.u.e.c.b.a) jVar).b(e3);
            }
        } finally {
            frameExtractor.release();
        }
    }
}
