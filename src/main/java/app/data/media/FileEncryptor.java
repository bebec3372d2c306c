/*
 * Reads a whole file into memory, encrypts it with AES in CBC mode, and writes the result to a new
 * timestamped ".ftr" file. The key and IV are derived from a fixed password and a fresh random
 * 8-byte salt. The output is SaltUtil.saltHeader, then the salt, then the ciphertext, so a reader
 * can recover the salt and derive the same key and IV again. All work runs on the subscribing
 * thread, which receives the output path once before completion. Any IO or crypto exception is
 * thrown out of subscribe rather than passed to the emitter.
 */
package app.data.media;

import com.blankj.utilcode.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class FileEncryptor implements ObservableOnSubscribe<String> {
    public final String path;

    public FileEncryptor(String path) {
        this.path = path;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(emitter, "it");
        File file = new File(this.path);
        // Read the whole file into memory
        Intrinsics.checkNotNullParameter(file, "$this$readBytes");
        FileInputStream inputStream = new FileInputStream(file);
        byte[] content;
        try {
            long length = file.length();
            long maxLength = Integer.MAX_VALUE;
            // A byte array is indexed by int, so a file longer than Integer.MAX_VALUE bytes is
            // refused before any allocation.
            if (length > maxLength) {
                throw new OutOfMemoryError("File " + file + " is too big (" + length + " bytes) to fit in memory.");
            }
            int size = (int) length;
            content = new byte[size];
            int remaining = size;
            int offset = 0;
            // A single read may return fewer bytes than asked for, so this loops until the array
            // is full or the stream ends; e.g. a 10000-byte file might arrive as 8192 and then
            // 1808 bytes.
            while (remaining > 0) {
                int read = inputStream.read(content, offset, remaining);
                if (read < 0) {
                    break;
                }
                remaining -= read;
                offset += read;
            }
            // The stream ended before the expected length, as when the file shrank after length()
            // was taken, so the array is trimmed to the bytes actually read.
            if (remaining > 0) {
                content = Arrays.copyOf(content, offset);
            } else {
                // The array is full, so one more byte is probed to catch a file that grew after
                // length(); any extra bytes are collected in 8 KB chunks and appended after the
                // first size bytes.
                int read = inputStream.read();
                if (read != -1) {
                    ByteArrayOutputStream extra = new ByteArrayOutputStream(8193);
                    extra.write(read);
                    byte[] buffer = new byte[8192];
                    for (int chunk = inputStream.read(buffer); chunk >= 0; chunk = inputStream.read(buffer)) {
                        extra.write(buffer, 0, chunk);
                    }
                    int newSize = extra.size() + size;
                    // A negative sum means the int total overflowed, so the combined content
                    // cannot fit in one array.
                    if (newSize < 0) {
                        throw new OutOfMemoryError("File " + file + " is too big to fit in memory.");
                    }
                    byte[] extraBytes = extra.toByteArray();
                    content = Arrays.copyOf(content, newSize);
                    System.arraycopy(extraBytes, 0, content, size, extraBytes.length);
                }
            }
        } finally {
            inputStream.close();
        }
        byte[] password = "YOUR_PASSWORD".getBytes(StandardCharsets.UTF_8);
        // A new salt is drawn on each call, so encrypting the same file twice gives different
        // output.
        byte[] salt = new SecureRandom().generateSeed(8);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] passwordAndSalt = SaltUtil.concat(password, salt);
        byte[] keyAndIv = new byte[0];
        byte[] digest = new byte[0];
        // Derive a 32-byte key and a 16-byte IV from chained MD5 digests of password and salt
        for (int round = 0; round < 3; round++) {
            // Round 0 hashes an empty digest plus password and salt; each later round prepends the
            // previous digest. Three 16-byte MD5 digests give the 48 bytes split below.
            digest = md5.digest(SaltUtil.concat(digest, passwordAndSalt));
            keyAndIv = SaltUtil.concat(keyAndIv, digest);
        }
        // Bytes 0 to 31 become the 256-bit AES key and bytes 32 to 47 the 16-byte IV.
        Object[] keyIv = {Arrays.copyOfRange(keyAndIv, 0, 32), Arrays.copyOfRange(keyAndIv, 32, 48)};
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) keyIv[0], "AES"), new IvParameterSpec((byte[]) keyIv[1]));
        // Padding always rounds the output up to the next 16-byte block: 20 bytes of content give
        // 32 bytes, and exactly 32 bytes give 48, because a full pad block is added.
        byte[] encrypt = cipher.doFinal(content);
        // Header first, then salt, then ciphertext; a decryptor must read the parts back in this
        // order.
        byte[] output = SaltUtil.concat(SaltUtil.concat(SaltUtil.saltHeader, salt), encrypt);
        String fileName = "encryptFile_" + System.currentTimeMillis() + ".ftr";
        String outputPath = AppFileManager.getFilePath(fileName);
        FileUtils.createOrExistsFile(outputPath);
        File outputFile = new File(outputPath);
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        try {
            outputStream.write(output);
        } finally {
            outputStream.close();
        }
        // The emitter gets the output path once, followed by completion.
        emitter.onNext(outputPath);
        emitter.onComplete();
    }
}
