/*
 * Turns an image content Uri into a downsampled, upright JPEG and emits its path. It reads only
 * the image bounds to choose a sample size from the shorter side, copies the Uri to a timestamped
 * ".png" path, decodes that copy rotated through ImageUtils2.decodeRotatedBitmap, and saves it as
 * a quality-100 JPEG at a new timestamped ".jpeg" path.
 */
package app.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.utils.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class UriImageCompressor implements ObservableOnSubscribe<String> {
    public final String uri;

    public UriImageCompressor(String uri) {
        this.uri = uri;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws IOException {
        Intrinsics.checkNotNullParameter(emitter, "it");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream boundsStream = ApplicationUtil.getContext().getContentResolver().openInputStream(Uri.parse(this.uri))) {
            BitmapFactory.decodeStream(boundsStream, null, options);
        }
        // The sample size is the shorter side divided by 1024, plus 1. For 3000x4000 that gives
        // 3000 / 1024 = 2, plus 1 = 3; a shorter side below 1024 gives 1.
        int sampleSize = (Math.min(options.outWidth, options.outHeight) / 1024) + 1;
        ImageUtils2 imageUtils2 = ImageUtils2.INSTANCE;
        Uri parsed = Uri.parse(this.uri);
        Intrinsics.checkNotNullExpressionValue(parsed, "Uri.parse(uri)");
        String pngPath = AppFileManager.getFilePath(System.currentTimeMillis() + ".png");
        FileUtils.createOrExistsFile(pngPath);
        AppFileManager.copyUriToPath(parsed, pngPath);
        Bitmap decodeRotatedBitmap = imageUtils2.decodeRotatedBitmap(pngPath, sampleSize);
        String jpegPath = AppFileManager.getFilePath(System.currentTimeMillis() + ".jpeg");
        FileUtils.createOrExistsFile(jpegPath);
        imageUtils2.saveBitmap(decodeRotatedBitmap, jpegPath, 100, Bitmap.CompressFormat.JPEG);
        emitter.onNext(jpegPath);
        emitter.onComplete();
    }
}
