/*
 * Parses a dotted version string such as "1.5.6" into major, minor and patch numbers and orders
 * versions by comparing those numbers in that sequence. Parts that are not given stay 0, so "2"
 * reads as 2.0.0.
 */
package app.overlay.layer;

import androidx.annotation.NonNull;

public class Version implements Comparable<Version> {
    public int major;
    public int minor;
    public int patch;

    public Version(String version) {
        int pointer = 0;
        int state = 0;
        boolean done = false;

        while (!done) {
            int index = version.indexOf('.', pointer);

            if (index < 0) {
                done = true;
            }
            // When no dot is left, the last piece runs to the end of the string, so the final
            // piece of "1.5.6" is "6".
            String str = version.substring(pointer, done ? version.length() : index);

            switch (state) {
                // Pieces after the third are skipped without being parsed. A piece that is empty
                // or not a number makes Integer.parseInt throw NumberFormatException.
                default:
                    break;
                case 2:
                    this.patch = Integer.parseInt(str);
                    break;
                case 1:
                    this.minor = Integer.parseInt(str);
                    break;
                case 0:
                    this.major = Integer.parseInt(str);
                    break;
            }

            state++;
            // On the last pass index is -1, so pointer resets to 0, but the loop has already
            // ended.
            pointer = index + 1;
        }

    }

    @Override
    public int compareTo(@NonNull Version o) {
        // The comparison is numeric, not textual: 1.5.10 against 1.5.6 returns 1 because the patch
        // 10 is greater than 6.
        if (this.major < o.major) {
            return -1;
        }

        if (this.major > o.major) {
            return 1;
        }

        if (this.minor < o.minor) {
            return -1;
        }

        if (this.minor > o.minor) {
            return 1;
        }

        if (this.patch < o.patch) {
            return -1;
        }

        if (this.patch > o.patch) {
            return 1;
        }

        return 0;
    }
}
