/*
 * Stateless error callback, shared as a singleton, that empties FileDownloader's progress listener
 * slot so a failed download stops receiving progress calls.
 */
package app.download;

import io.reactivex.functions.Consumer;

public final class ListenerClearConsumer<T> implements Consumer<Throwable> {

  public static final ListenerClearConsumer instance;

  @Override
  public final void accept(Throwable t) {
    FileDownloader fileDownloader = FileDownloader.instance;
    FileDownloader.progressListeners[0] = null;
  }

  static {
    instance = new ListenerClearConsumer();
  }
}
