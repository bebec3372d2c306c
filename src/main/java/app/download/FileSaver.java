/*
 * Static-state counterpart of CancellableFileSaver for FileDownloader: maps a response to the
 * canonical path of the file it writes. It resets FileDownloader.cancelled, creates the file and
 * its parents if missing, and copies the body in 4096-byte chunks, checking the flag before each
 * read. Its finally block closes the streams and the body and clears FileDownloader's listener
 * slot.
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

public final class FileSaver<T, R> implements Function<Response, String> {

  public final File file;

  @Override
  public final String apply(Response it) throws IOException {
    Intrinsics.checkNotNullParameter(it, "it");
    // Cleared first so a cancellation aimed at an earlier download does not stop this one.
    FileDownloader.cancelled = false;
    File target = file;
    if (!target.exists()) {
      File parentFile = target.getParentFile();
      if (parentFile != null) {
        parentFile.mkdirs();
      }
      target.createNewFile();
    }
    ResponseBody body = it.body();
    Intrinsics.checkNotNull(body);
    InputStream inputStream = body.byteStream();
    OutputStream outputStream = null;
    try {
      // Truncates an existing file, so stale content from an earlier run is replaced.
      outputStream = new FileOutputStream(file);
      byte[] buf = new byte[4096];
      while (true) {
        // A cancelled download drops the partial file.
        if (FileDownloader.cancelled) {
          file.delete();
          // Throwing here still runs the finally cleanup and reaches the Observable as an error.
          throw new IOException("Download cancelled");
        }
        int len = inputStream.read(buf);
        if (len != -1) {
          outputStream.write(buf, 0, len);
        } else {
          break;
        }
      }
      return file.getCanonicalPath();
    } finally {
      inputStream.close();
      if (outputStream != null) {
        outputStream.close();
      }
      ResponseBody body2 = it.body();
      Intrinsics.checkNotNull(body2);
      body2.close();
      FileDownloader.progressListeners[0] = null;
    }
  }

  public FileSaver(File file) {
    this.file = file;
  }
}
