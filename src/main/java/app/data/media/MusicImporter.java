/*
 * Lays a music track under a video and emits the path of the mixed result. When the track repeats,
 * it builds one copy of the music model for each repeat, placed at consecutive video time offsets.
 * It then finds a local audio file for the track: from the music cache, from the model's local
 * path, or by copying its content Uri and converting it to an AAC ".m4a" with FFmpeg. It hands the
 * video path, the models and outputPath to VideoAudioMixer.mixVideoAudio. A missing video or
 * missing music passes the video path, or an empty string, straight through. Success emits the
 * result without calling onComplete.
 */
package app.data.media;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.music.MusicCache;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.config.MusicModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class MusicImporter<T> implements ObservableOnSubscribe<String> {
    public final String videoPath;
    public final MusicModel music;
    public final int repeatCount;
    public final String outputPath;
    public final long duration;
    public final Context context;

    public MusicImporter(String videoPath, MusicModel music, int repeatCount, String outputPath, long duration, Context context) {
        this.videoPath = videoPath;
        this.music = music;
        this.repeatCount = repeatCount;
        this.outputPath = outputPath;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        String result;
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        String video = this.videoPath;
        // With nothing to mix, a null video path is emitted as an empty string, and no mixing or
        // file work happens.
        if (video == null || this.music == null) {
            if (video == null) {
                video = "";
            }
            emitter.onNext(video);
            return;
        }
        ArrayList<MusicModel> models = new ArrayList<>();
        int count = this.repeatCount;
        // A repeat count of 1 or less uses the original model alone.
        if (count > 1) {
            int index = 1;
            if (1 <= count) {
                int start = 0;
                while (true) {
                    // Every field is copied, so changing one repeat's timestamps or path leaves
                    // the original and the other repeats untouched.
                    MusicModel musicModel = new MusicModel(this.music.getCoverUrl(), this.music.getLocalPath(), this.music.getLocalUri(), this.music.getDownloadUrl(), this.music.getName(), this.music.getSubName(), this.music.getTime(), this.music.getPrice(), this.music.getTimestampStar(), this.music.getTimestampEnd(), this.music.getVideoTimestampStar(), this.music.getVideoTimestampEnd());
                    musicModel.setVideoTimestampStar(start);
                    // Each repeat covers getTime() * 1000000 units from start, clamped to the
                    // original's video end. With time 30, end 70000000 and 3 repeats, the ranges
                    // are 0 to 30000000, 30000000 to 60000000 and 60000000 to 70000000.
                    musicModel.setVideoTimestampEnd((this.music.getTime() * 1000000) + start > this.music.getVideoTimestampEnd() ? this.music.getVideoTimestampEnd() : (this.music.getTime() * 1000000) + start);
                    start += this.music.getTime() * 1000000;
                    models.add(musicModel);
                    if (index == count) {
                        break;
                    }
                    index++;
                }
            }
        } else {
            models.add(this.music);
        }
        try {
            MusicCache musicCache = MusicCache.INSTANCE;
            // A cached track overrides every model's local path with the cache file found by the
            // track's name.
            if (musicCache.isDownloaded(this.music)) {
                MusicModel downloaded = this.music;
                Intrinsics.checkNotNullParameter(downloaded, "music");
                String filePathInLocal = musicCache.getFilePathInLocal(downloaded.getName());
                Iterator it = models.iterator();
                while (it.hasNext()) {
                    ((MusicModel) it.next()).setLocalPath(filePathInLocal);
                }
                VideoAudioMixer.mixVideoAudio(this.videoPath, models, this.outputPath, this.duration);
                result = this.outputPath;
            } else if (this.music.getLocalPath().length() > 0) {
                VideoAudioMixer.mixVideoAudio(this.videoPath, models, this.outputPath, this.duration);
                result = this.outputPath;
            } else if (!(this.music.getLocalUri().length() > 0)) {
                emitter.onError(new IllegalArgumentException());
                return;
            } else {
                // The converted audio goes into the music directory under the track's name; the
                // copied source goes under a "copy" subdirectory with a "temp_" prefix.
                String m4aPath = MusicCache.INSTANCE.getMusicDir() + File.separator + this.music.getName() + ".m4a";
                FileUtils.createOrExistsFile(m4aPath);
                Context ctx = this.context;
                Uri uri = Uri.parse(this.music.getLocalUri());
                Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(musicModel.localUri)");
                String fileName = "temp_" + this.music.getName() + ".mp3";
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                String destPath = AppFileManager.getFilePath("copy" + File.separator + fileName);
                FileUtils.createOrExistsFile(destPath);
                // Copy the picked audio from the content resolver into destPath
                Intrinsics.checkNotNullParameter(ctx, "context");
                Intrinsics.checkNotNullParameter(uri, "uri");
                Intrinsics.checkNotNullParameter(destPath, "destPath");
                String copiedPath = null;
                // Try-with-resources closes the Uri stream. When openInputStream yields null,
                // nothing is copied and copiedPath stays null.
                try (InputStream inputStream = ctx.getContentResolver().openInputStream(uri)) {
                    if (inputStream != null) {
                        File destFile = new File(destPath);
                        FileUtils.createOrExistsFile(destFile);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                             BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutputStream)) {
                            BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
                            byte[] buffer = new byte[1024];
                            // Each 1 KB chunk is written and flushed until read reports the end of
                            // the stream.
                            for (int read = bufferedInput.read(buffer); read > 0; read = bufferedInput.read(buffer)) {
                                bufferedOutput.write(buffer, 0, read);
                                bufferedOutput.flush();
                            }
                        }
                        copiedPath = destFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    Log.e("FileUtil", "copyUriToExternalFilesDir: " + e.getLocalizedMessage());
                }
                // -y overwrites an existing .m4a, -vn drops any video stream and -map_metadata -1
                // strips metadata before encoding AAC at 128 kbit/s. A return code of 0 means the
                // conversion succeeded.
                if (FFmpeg.execute("-y -i \"" + copiedPath + "\" -vn -codec:a copy -map_metadata -1 -c:a aac -b:a 128k \"" + m4aPath + "\"") == 0) {
                    Iterator it2 = models.iterator();
                    while (it2.hasNext()) {
                        ((MusicModel) it2.next()).setLocalPath(m4aPath);
                    }
                    VideoAudioMixer.mixVideoAudio(this.videoPath, models, this.outputPath, this.duration);
                    result = this.outputPath;
                } else {
                    emitter.onError(new IllegalArgumentException());
                    return;
                }
            }
            emitter.onNext(result);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
