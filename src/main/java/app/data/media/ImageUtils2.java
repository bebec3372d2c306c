/*
 * Helpers that decode images upright using their EXIF orientation and write bitmaps out as JPEG or
 * PNG. convertUriToFile copies a Uri's content to a uniquely named temporary file. It decodes that
 * file at full size through decodeRotatedBitmap, writes it to the target with saveBitmapToFile,
 * and deletes the temporary copy whether or not these steps succeed. saveBitmap takes an explicit
 * format and quality, and saveBitmap$default fills in the ones left out. The single INSTANCE holds
 * no state.
 */
package app.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import kotlin.jvm.internal.Intrinsics;

public final class ImageUtils2 {
    public static final ImageUtils2 INSTANCE = new ImageUtils2();

    public final void convertUriToFile(Uri uri, File file) throws IOException {
        String tempPath;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(file, "file");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        // The temporary name joins the millisecond time, the thread's hash code and a random int,
        // so calls on different threads get different files. Its extension follows the target:
        // ".png" for a PNG target, ".jpg" otherwise.
        if (absolutePath.endsWith(".png")) {
            tempPath = AppFileManager.getFilePath(System.currentTimeMillis() + "_" + Thread.currentThread().hashCode() + "_" + new SecureRandom().nextInt() + ".png");
        } else {
            tempPath = AppFileManager.getFilePath(System.currentTimeMillis() + "_" + Thread.currentThread().hashCode() + "_" + new SecureRandom().nextInt() + ".jpg");
        }
        try {
            FileUtils.createOrExistsFile(tempPath);
            AppFileManager.copyUriToPath(uri, tempPath);
            // Sample size 1 decodes at full resolution.
            saveBitmapToFile(decodeRotatedBitmap(tempPath, 1), file);
        } finally {
            // Deleting in finally removes the temporary copy whether copying, decoding or saving
            // failed.
            new File(tempPath).delete();
        }
    }

    public final Bitmap decodeRotatedBitmap(String path, int inSampleSize) throws IOException {
        int degrees;
        Intrinsics.checkNotNullParameter(path, "path");
        // The EXIF Orientation tag falls back to 0 when the image has none.
        int attributeInt = new ExifInterface(path).getAttributeInt("Orientation", 0);
        // Only the values 3, 6 and 8 rotate, by 180, 90 and 270 degrees; every other value,
        // including the mirrored ones, leaves the image as decoded.
        if (attributeInt != 3) {
            if (attributeInt != 6) {
                degrees = attributeInt != 8 ? 0 : 270;
            } else {
                degrees = 90;
            }
        } else {
            degrees = 180;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000x3000 image decodes as 2000x1500.
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for content it cannot decode, and this check then throws instead
        // of returning a bitmap.
        Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
        // The rotation matrix gives a new bitmap; for 90 or 270 degrees the width and height swap,
        // so 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Intrinsics.checkNotNullExpressionValue(rotated, "Bitmap.createBitmap(bitm…ap.height, matrix, false)");
        return rotated;
    }

    public final boolean saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            String absolutePath = file.getAbsolutePath();
            // Only a path ending in lowercase ".png" is written as PNG; every other path,
            // including ".PNG", gets JPEG at quality 100.
            if (absolutePath == null || !absolutePath.endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bit 4 of mask marks quality as omitted and gives 100; bit 8 marks the format as omitted and
     * gives PNG. A mask of 12 applies both defaults.
     */
    public static /* synthetic */ boolean saveBitmap$default(ImageUtils2 imageUtils2, Bitmap bitmap, String path, int quality, Bitmap.CompressFormat compressFormat, int mask) {
        if ((mask & 4) != 0) {
            quality = 100;
        }
        if ((mask & 8) != 0) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        return imageUtils2.saveBitmap(bitmap, path, quality, compressFormat);
    }

    public final boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat compressFormat) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(compressFormat, "compress");
        File file = new File(path);
        // An existing file at the path is deleted first, so the new bitmap replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value; it only affects lossy formats such as
            // JPEG.
            bitmap.compress(compressFormat, quality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
