// Stand-in for the on-device person cutout library. Instead of a segmentation model it takes the
// subject to be the centred ellipse over 70% of the photo, and writes two PNGs into the temp folder:
// the photo cut to that ellipse (transparent elsewhere) and the ellipse as a see-through mark.
package vision.cutout.core.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class CutoutHelper {
    public static final CutoutHelper INSTANCE = new CutoutHelper();
    private static final int MAX_SIDE = 1024;
    private static final int MARK_COLOR = 0x648A2BE2;

    private CutoutHelper() {
    }

    /** [cutout png, mask png] for the photo at imagePath; empty when it can't be read or written. */
    public static ArrayList<String> cutout(String imagePath) {
        ArrayList<String> paths = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        Bitmap photo = BitmapFactory.decodeFile(imagePath, options);
        if (photo == null) {
            return paths;
        }
        int w = photo.getWidth();
        int h = photo.getHeight();
        RectF subject = new RectF(w * 0.15f, h * 0.15f, w * 0.85f, h * 0.85f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        paint.setColor(MARK_COLOR);
        new Canvas(mask).drawOval(subject, paint);
        Bitmap cut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        paint.setColor(0xFF000000);
        canvas.drawOval(subject, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, 0, 0, paint);
        File dir = new File(System.getProperty("java.io.tmpdir"), "cutout");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File cutFile = new File(dir, "cutout_" + now + ".png");
        File maskFile = new File(dir, "mask_" + now + ".png");
        if (write(cut, cutFile) && write(mask, maskFile)) {
            paths.add(cutFile.getPath());
            paths.add(maskFile.getPath());
        }
        return paths;
    }

    private static boolean write(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
