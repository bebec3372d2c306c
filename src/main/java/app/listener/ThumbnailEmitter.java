/*
 * Rx source for the thumbnail strip. Each subscription opens a FrameExtractor from $source,
 * $frameCount, $outputDir and $isVideo and walks the indexes. It writes each decoded frame as
 * thumbnails/<i>.jpg through AppFileManager.getFilePath and ends with onComplete. An exception
 * outside the per-file write goes to onError instead. The extractor is released on both paths, and
 * all work runs on whatever thread subscribe is called on.
 */
package app.listener;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.view.activity.AdjustActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.data.media.AppFileManager;
import app.data.media.FrameExtractor;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Writes one thumbnail file per frame index from 0 to $frameIndex.element, $frameCount px wide and
 * $source.element times as high. It passes each index on after trying that index.
 */
public final class ThumbnailEmitter implements ObservableOnSubscribe<Integer> {
    /**
     * The Ref boxes are read when subscribe runs, not when the emitter is built, so changes made
     * earlier by the creator count.
     */
    public final /* synthetic */ Ref.IntRef $frameIndex;
    public final /* synthetic */ String $outputDir;
    public final /* synthetic */ Ref.FloatRef $source;
    public final /* synthetic */ boolean $isVideo;
    public final /* synthetic */ int $frameIntervalMs;
    public final /* synthetic */ int $frameCount;

    public ThumbnailEmitter(Ref.FloatRef vVar, String str, Ref.IntRef wVar, AdjustActivity adjustActivity, boolean z, int i, int i2) {
        this.$source = vVar;
        this.$outputDir = str;
        this.$frameIndex = wVar;
        this.$isVideo = z;
        this.$frameIntervalMs = i;
        this.$frameCount = i2;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> jVar) throws Exception {
        Intrinsics.checkNotNullParameter(jVar, "it");

        FrameExtractor frameExtractor = new FrameExtractor(this.$source.element, this.$frameCount, this.$outputDir, this.$isVideo);
        try {
            try {
                // The bound is read once, so changing the box during the run has no effect.
                int intValue = this.$frameIndex.element;
                // A negative $frameIndex.element writes nothing and goes straight to a().
                if (intValue >= 0) {
                    // the last index is inclusive
                    for (int i = 0; i <= intValue; i++) {
                        // The timestamp is the index times $frameIntervalMs, scaled by 1000: an
                        // interval of 500 with i = 3 gives 1,500,000. The long cast on i keeps the
                        // product from overflowing int, as it would for i = 3000 with an interval
                        // of 1000.
                        Bitmap frameBitmap = frameExtractor.extractFrame((long) i * this.$frameIntervalMs * 1000);
                        if (frameBitmap != null) {
                            String framePath = AppFileManager.getFilePath("thumbnails/" + i + ".jpg");
                            // Creates the file and its parent directories if needed, before the
                            // stream opens.
                            FileUtils.createOrExistsFile(framePath);
                            File framePath2 = new File(framePath);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(framePath2);
                                String absolutePath = framePath2.getAbsolutePath();
                                // Paths built above always end in ".jpg", so the JPEG branch is
                                // the one taken here.
                                if (absolutePath != null && absolutePath.endsWith(".png")) {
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
                        jVar.onNext(Integer.valueOf(i));
                    }
                }
                jVar.onComplete();
            } catch (Exception e3) {
                // Ends the stream with the error, for example one from extractFrame or
                // getFilePath, instead of throwing out of subscribe.
                jVar.onError(e3);
            }
        } finally {
            // Runs after onComplete or onError, so each subscription gets its own extractor and
            // releases it.
            frameExtractor.release();
        }
    }
}
