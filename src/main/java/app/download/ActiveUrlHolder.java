/*
 * Mutable set of URL strings; ZipExtractor removes an entry once extraction finishes.
 */
package app.download;

import java.util.HashSet;

public final class ActiveUrlHolder {
  public final HashSet<String> urls = new HashSet<>();
}
