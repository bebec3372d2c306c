package app.listener;

import java.io.File;
import java.util.Comparator;

public final class FileLastModifiedComparator<T> implements Comparator<T> {

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        File file = (File) t2;
        File file2 = (File) t;
        // The arguments are swapped twice, so files sort by lastModified, oldest first.
        return Long.compare(file2.lastModified(), file.lastModified());
    }
}
