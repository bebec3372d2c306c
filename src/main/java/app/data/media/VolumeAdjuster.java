/*
 * Changes a media file's audio volume with FFmpeg and emits the path of the new file. A volume of
 * exactly 1.0 skips the work and emits the input path.
 */
package app.data.media;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeAdjuster<T> implements ObservableOnSubscribe<String> {
    public final float volume;
    public final String path;

    public VolumeAdjuster(float volume, String path) {
        this.volume = volume;
        this.path = path;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        // Only an exact 1.0 takes this path; even 1.0001 runs a full FFmpeg pass.
        if (this.volume == 1.0f) {
            String unchanged = this.path;
            emitter.onNext(unchanged);
            emitter.onComplete();
            return;
        }
        String outputDir = AppFileManager.getFilePath("video");
        String separator = File.separator;
        // Output goes under the "video" directory as a millisecond-timestamped .mp4.
        String outputPath = outputDir + separator + System.currentTimeMillis() + ".mp4";
        FileUtils.createOrExistsFile(outputPath);
        // The audio volume filter scales amplitude by the factor, so 0.5 halves it and 2.0 doubles
        // it. Any return code other than 0 is reported as an error.
        if (FFmpeg.execute("-y -i \"" + this.path + "\" -filter:a \"volume = " + this.volume + "\" " + outputPath) == 0) {
            emitter.onNext(outputPath);
            emitter.onComplete();
        } else {
            emitter.onError(new IllegalArgumentException());
        }
    }
}
