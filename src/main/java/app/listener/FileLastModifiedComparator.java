package app.listener;

import app.util.CloseableUtils;

import java.io.File;
import java.util.Comparator;

public final class FileLastModifiedComparator<T> implements Comparator<T> {

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        File file = (File) t2;
        File file2 = (File) t;
        // The arguments are reversed, so files sort by lastModified, newest first.
        return CloseableUtils.compareLong(file2.lastModified(), file.lastModified());
    }
}
