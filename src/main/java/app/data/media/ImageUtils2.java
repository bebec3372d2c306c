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

public final class ImageUtils2 {
    public static final ImageUtils2 INSTANCE = new ImageUtils2();

    public final void convertUriToFile(Uri uri, File file) throws IOException {
        String tempPath;
        a0.y.c.j.e(uri, "uri");
        a0.y.c.j.e(file, "file");
        String absolutePath = file.getAbsolutePath();
        a0.y.c.j.d(absolutePath, "file.absolutePath");
        if (a0.d0.h.c(absolutePath, ".png", false, 2)) {
            tempPath = MediaFileManager.INSTANCE.getFilePath(System.currentTimeMillis() + "_" + Thread.currentThread().hashCode() + "_" + new SecureRandom().nextInt() + ".png");
        } else {
            tempPath = MediaFileManager.INSTANCE.getFilePath(System.currentTimeMillis() + "_" + Thread.currentThread().hashCode() + "_" + new SecureRandom().nextInt() + ".jpg");
        }
        FileUtils.createOrExistsFile(tempPath);
        MediaFileManager.INSTANCE.copyUriToPath(uri, tempPath);
        saveBitmapToFile(decodeRotatedBitmap(tempPath, 1), file);
    }

    public final Bitmap decodeRotatedBitmap(String path, int inSampleSize) throws IOException {
        int degrees;
        a0.y.c.j.e(path, "path");
        int attributeInt = new ExifInterface(path).getAttributeInt("Orientation", 0);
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
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        a0.y.c.j.d(bitmap, "bitmap");
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        a0.y.c.j.d(rotated, "Bitmap.createBitmap(bitm…ap.height, matrix, false)");
        return rotated;
    }

    public final boolean saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            String absolutePath = file.getAbsolutePath();
            if (absolutePath == null || !a0.d0.h.c(absolutePath, ".png", false, 2)) {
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
        a0.y.c.j.e(bitmap, "bitmap");
        a0.y.c.j.e(path, "path");
        a0.y.c.j.e(compressFormat, "compress");
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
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
