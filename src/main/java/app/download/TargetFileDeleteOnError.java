/*
 * Error callback that deletes its target file, discarding partial output; a file that is already
 * gone is left absent.
 */
package app.download;

import java.io.File;

import io.reactivex.functions.Consumer;

public final class TargetFileDeleteOnError<T> implements Consumer<Throwable> {
  public final File file;

  @Override
  public final void accept(Throwable e2) {
    this.file.delete();
  }

  public TargetFileDeleteOnError(File file) {
    this.file = file;
  }
}
