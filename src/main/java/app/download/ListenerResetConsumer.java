/*
 * Error callback bound to one DownloadClient that empties its listener slot, so progress calls
 * stop after a failure.
 */
package app.download;

import io.reactivex.functions.Consumer;

public final class ListenerResetConsumer<T> implements Consumer<Throwable> {

  public final DownloadClient downloader;

  @Override
  public final void accept(Throwable e2) {
    this.downloader.progressListeners[0] = null;
  }

  public ListenerResetConsumer(DownloadClient downloader) {
    this.downloader = downloader;
  }
}
