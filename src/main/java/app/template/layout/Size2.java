/*
 * Immutable integer width and height pair with value equality, a hash that mixes both dimensions,
 * and a text form such as 1920x1080.
 */
package app.template.layout;

public final class Size2 {

    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            if (other instanceof Size2) {
                Size2 size = (Size2)other;
                if (this.width == size.width && this.height == size.height) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits before the XOR, so swapped sizes usually hash apart: 1x2
        // gives 2 ^ 65536 = 65538, while 2x1 gives 1 ^ 131072 = 131073.
        return this.height ^ (this.width << 16 | this.width >>> 16);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.width);
        builder.append("x");
        builder.append(this.height);
        return builder.toString();
    }
}
