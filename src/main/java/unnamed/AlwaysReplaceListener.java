/*
 * Tells a utilcode FileUtils copy or move what to do when the destination file already exists.
 * Both shared instances, types 0 and 1, answer true, which means replace it.
 */
package unnamed;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public final class AlwaysReplaceListener implements FileUtils.OnReplaceListener {

    public final int type;

    public static final AlwaysReplaceListener FIRST = new AlwaysReplaceListener(0);

    public static final AlwaysReplaceListener SECOND = new AlwaysReplaceListener(1);

    public AlwaysReplaceListener(int i) {
        this.type = i;
    }

    @Override
    public final boolean onReplace(File srcFile, File destFile) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                return true;
            }
            // Any other type throws a NullPointerException, since throwing null throws one.
            throw null;
        }
        return true;
    }
}
