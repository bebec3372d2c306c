/*
 * Saves an HTTP response body to a file for one DownloadClient, as an RxJava map step that yields
 * the file's canonical path. It clears the client's cancelled flag and creates the file and its
 * parent folders if they are absent. It then copies the body in 4096-byte chunks, checking the
 * flag before each read. The finally block closes both streams and the body and clears the
 * client's single progress listener slot, whether the copy succeeds, is cancelled or fails.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.functions.Function;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CancellableFileSaver<T, R> implements Function<Response, String> {

  public final DownloadClient downloader;

  public final File file;

  @Override
  public final String apply(Response it) throws IOException {
    Intrinsics.checkNotNullParameter(it, "it");
    // Reset at the start so a flag left set by an earlier download does not abort this one.
    this.downloader.cancelled = false;
    File file = this.file;
    if (!file.exists()) {
      File parentFile = file.getParentFile();
      if (parentFile != null) {
        parentFile.mkdirs();
      }
      file.createNewFile();
    }
    ResponseBody body = it.body();
    Intrinsics.checkNotNull(body);
    InputStream inputStream = body.byteStream();
    OutputStream outputStream = null;
    try {
      // Opening the stream truncates any existing content, so a reused path is overwritten, not
      // appended to.
      outputStream = new FileOutputStream(file);
      byte[] buf = new byte[4096];
      while (true) {
        // A cancelled download drops the partial file.
        if (this.downloader.cancelled) {
          file.delete();
          throw new IOException("Download cancelled");
        }
        int len = inputStream.read(buf);
        if (len != -1) {
          outputStream.write(buf, 0, len);
        } else {
          break;
        }
      }
      // The canonical path is absolute with relative parts resolved, e.g. a/../b.mp3 becomes an
      // absolute path ending in b.mp3.
      return this.file.getCanonicalPath();
    } finally {
      inputStream.close();
      if (outputStream != null) {
        outputStream.close();
      }
      ResponseBody body2 = it.body();
      Intrinsics.checkNotNull(body2);
      body2.close();
      // Clearing slot 0 stops ProgressSource from calling this download's listener on later reads
      // through the same client.
      this.downloader.progressListeners[0] = null;
    }
  }

  public CancellableFileSaver(DownloadClient downloader, File file) {
    this.downloader = downloader;
    this.file = file;
  }
}
