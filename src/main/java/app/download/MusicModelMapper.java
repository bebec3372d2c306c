/*
 * Turns a downloaded audio file into a MusicModel and passes it to MusicCache.saveRecentMusic
 * before returning it. The duration comes from MediaMetadataRetriever, converted from milliseconds
 * to whole seconds, and is 0 when the metadata is missing or unreadable. The incoming string is
 * only null-checked; the model is built from this.file's absolute path and the stored title.
 */
package app.download;

import android.media.MediaMetadataRetriever;

import app.music.MusicCache;

import com.taltarix.sliderget.model.config.MusicModel;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

import io.reactivex.functions.Function;

public final class MusicModelMapper<T, R> implements Function<String, MusicModel> {
  public final File file;

  public final String title;

  @Override
  public final MusicModel apply(String it) throws IOException {
    Intrinsics.checkNotNullParameter(it, "it");
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    int duration = 0;
    try {
      try {
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
        String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (extractMetadata != null) {
          // Integer division truncates: a duration string of 215480 ms gives 215 seconds.
          duration = Integer.parseInt(extractMetadata) / 1000;
        }
      } catch (Exception e) {
        // Metadata and parse errors are logged and swallowed, so a file without readable tags
        // still yields a model with duration 0.
        e.printStackTrace();
      }
    } finally {
      // Released in finally so the retriever's native resources are freed even when reading fails.
      mediaMetadataRetriever.release();
    }
    String absolutePath = file.getAbsolutePath();
    Intrinsics.checkNotNullExpressionValue(absolutePath, "downloadFile.absolutePath");
    MusicModel requestedApplyMusic = new MusicModel("", absolutePath, "", "", title, "", duration, 0, 0, 0, 0, 0);
    MusicCache.saveRecentMusic(requestedApplyMusic);
    return requestedApplyMusic;
  }

  public MusicModelMapper(File file, String title) {
    this.file = file;
    this.title = title;
  }
}
