/*
 * Copies the content behind the model's URI into the given destination file and emits the file's
 * absolute path, as the body of an RxJava Observable. Any failure, including a null input stream
 * or an exception during the copy, ends in an IllegalArgumentException error instead.
 */
package app.listener;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.view.activity.FromVideoMusicActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class UriToFileCopier<T> implements ObservableOnSubscribe<String> {
    public final FromVideoMusicActivity activity;
    public final PhotoModel model;
    public final String destPath;

    public UriToFileCopier(FromVideoMusicActivity activity, PhotoModel model, String destPath) {
        this.activity = activity;
        this.model = model;
        this.destPath = destPath;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> it) {
        Context context = this.activity;
        Uri uri = Uri.parse(this.model.getUri());
        String destPath = this.destPath;
        String str = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                File file = new File(destPath);
                // Creates the file, and its parent folders if missing, so that the output stream
                // can open it.
                FileUtils.createOrExistsFile(file);
                // Closing the buffered input stream also closes the content resolver stream it
                // wraps.
                try (BufferedInputStream bis = new BufferedInputStream(inputStream);
                     FileOutputStream out = new FileOutputStream(file);
                     BufferedOutputStream bos = new BufferedOutputStream(out)) {
                    byte[] buffer = new byte[1024];
                    int length = bis.read(buffer);
                    // read returns -1 at the end of the stream, which ends the loop; each chunk of
                    // up to 1024 bytes is flushed as it is written.
                    while (length > 0) {
                        bos.write(buffer, 0, length);
                        bos.flush();
                        length = bis.read(buffer);
                    }
                }
                str = file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Exceptions are only logged; str stays null, and the error path below handles that.
            Log.e("FileUtil", new StringBuilder("copyUriToExternalFilesDir: ").append(e.getLocalizedMessage()).toString());
        }
        // The copied file is checked again before emitting; on success only onNext is called, with
        // no onComplete after it.
        if (str != null) {
            File file2 = new File(str);
            if (file2.exists() && file2.canRead() && !file2.isDirectory()) {
                it.onNext(str);
                return;
            }
        }
        Throwable e3 = new IllegalArgumentException();
        it.onError(e3);
    }
}
