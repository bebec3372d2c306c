/*
 * Error callback that deletes the given file, discarding whatever was written before the failure.
 */
package app.download;

import java.io.File;

import io.reactivex.functions.Consumer;

public final class FileDeleteOnError<T> implements Consumer<Throwable> {
  public final File file;

  @Override
  public final void accept(Throwable e1) {
    this.file.delete();
  }

  public FileDeleteOnError(File file) {
    this.file = file;
  }
}
