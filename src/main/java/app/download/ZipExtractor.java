/*
 * Map step that unpacks a downloaded template archive into the template's effect directory, whose
 * path is derived from the model's name via TemplateStore and StoragePaths. Each entry's path is
 * checked by requireInside before anything is created or written. After all entries are written,
 * the archive is deleted, the model's package resource URL is removed from the ActiveUrlHolder
 * set, and the input string is returned unchanged. If extraction throws, the stream is still
 * closed, but the archive and the URL entry remain.
 */
package app.download;

import app.data.media.TemplateStore;
import app.data.media.storage.StoragePaths;

import kotlin.jvm.internal.Intrinsics;

import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.functions.Function;

public final class ZipExtractor<T, R> implements Function<String, String> {
  public final ActiveUrlHolder registry;
  public final TemplateEffectModel model;
  public final File zipFile;

  @Override
  public final String apply(String it) throws IOException {
    Intrinsics.checkNotNullParameter(it, "it");
    String extractTo = StoragePaths.getEffectDir(TemplateStore.INSTANCE.toEffectKey(this.model.getName()));
    String zipFileString = this.zipFile.getAbsolutePath();
    Intrinsics.checkNotNullExpressionValue(zipFileString, "zipFile.absolutePath");
    Intrinsics.checkNotNullParameter(zipFileString, "zipFileString");
    Intrinsics.checkNotNullParameter(extractTo, "outPathString");
    ZipInputStream zInputStream = new ZipInputStream(new FileInputStream(zipFileString));
    try {
    // Canonicalized once so every entry compares against the same resolved path.
    String targetDir = new File(extractTo).getCanonicalPath();
    ZipEntry zipEntry = zInputStream.getNextEntry();
    while (zipEntry != null) {
      String entryName = zipEntry.getName();
      Intrinsics.checkNotNullExpressionValue(entryName, "zipEntry.name");
      if (zipEntry.isDirectory()) {
        // Directory entry names end in a slash, which is dropped: fx/ becomes fx.
        String substring = entryName.substring(0, entryName.length() - 1);
        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        File fileOutput = new File(extractTo + File.separator + substring);
        requireInside(fileOutput, targetDir);
        fileOutput.mkdirs();
      } else {
        File fileOutput2 = new File(extractTo + File.separator + entryName);
        requireInside(fileOutput2, targetDir);
        File file = fileOutput2;
        // Existing files are overwritten by the stream below; only missing ones need their parent
        // folders created first.
        if (!file.exists()) {
          File parent = fileOutput2.getParentFile();
          parent.mkdirs();
          file.createNewFile();
        }
        FileOutputStream outputStream = new FileOutputStream(fileOutput2);
        try {
        byte[] buf = new byte[1024];
        // read returns -1 at the end of the current entry, not the whole archive, so this loop
        // copies exactly one entry.
        for (int len = zInputStream.read(buf); len != -1; len = zInputStream.read(buf)) {
          outputStream.write(buf, 0, len);
          outputStream.flush();
        }
        } finally {
        outputStream.close();
        }
      }
      zipEntry = zInputStream.getNextEntry();
    }
    } finally {
    zInputStream.close();
    }
    this.zipFile.delete();
    this.registry.urls.remove(this.model.getPackageResourceUrl());
    return it;
  }

  // Rejects archive entries that would land outside the extraction directory.
  private static void requireInside(File target, String targetDir) throws IOException {
    String path = target.getCanonicalPath();
    // The separator in the prefix test stops sibling paths from matching: with target /d/fx,
    // /d/fx2/a fails while /d/fx/a passes, and entries using ../ to climb out fail once
    // canonicalized.
    if (!path.equals(targetDir) && !path.startsWith(targetDir + File.separator)) {
      throw new IOException("Zip entry outside of target directory: " + path);
    }
  }

  public ZipExtractor(ActiveUrlHolder activeUrlHolder, TemplateEffectModel templateEffectModel, File zipFile) {
    this.registry = activeUrlHolder;
    this.model = templateEffectModel;
    this.zipFile = zipFile;
  }
}
