package app.data.media;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public final class VolumeAdjuster<T> implements l0.a.k<String> {
    public final float volume;
    public final String path;

    public VolumeAdjuster(float volume, String path) {
        this.volume = volume;
        this.path = path;
    }

    @Override // l0.a.k
    public final void a(l0.a.j<String> emitter) {
        a0.y.c.j.e(emitter, "it");
        if (this.volume == 1.0f) {
            String unchanged = this.path;
            ((l0.a.u.e.c.b.a) emitter).c(unchanged);
            return;
        }
        String outputDir = MediaDirectories.INSTANCE.getOutputDir();
        String separator = File.separator;
        String outputPath = outputDir + separator + System.currentTimeMillis() + ".mp4";
        FileUtils.createOrExistsFile(outputPath);
        if (FFmpeg.execute("-y -i " + this.path + " -filter:a \"volume = " + this.volume + "\" " + outputPath) == 0) {
            ((l0.a.u.e.c.b.a) emitter).c(outputPath);
        } else {
            ((l0.a.u.e.c.b.a) emitter).b(new IllegalArgumentException());
        }
    }
}
