package app.data.media;

import java.nio.charset.StandardCharsets;

/**
 * Pieces of the OpenSSL salted file layout: the "Salted__" header, then 8 salt bytes, then the data.
 */
public final class SaltUtil {
    public static final byte[] saltHeader = "Salted__".getBytes(StandardCharsets.US_ASCII);

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
