/*
 * Process-wide set of preview URLs, from which PreviewCacheEvictor removes entries.
 */
package app.download;

import java.util.HashSet;

public final class PreviewUrlRegistry {
  public static final PreviewUrlRegistry INSTANCE = new PreviewUrlRegistry();
  public static final HashSet<String> previewUrls = new HashSet<>();
}
