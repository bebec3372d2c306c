package app.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.utils.ApplicationUtil;

import java.io.IOException;

public final class UriImageCompressor<T> implements l0.a.k<String> {
    public final String uri;

    public UriImageCompressor(String uri) {
        this.uri = uri;
    }

    @Override // l0.a.k
    public final void a(l0.a.j<String> emitter) throws IOException {
        a0.y.c.j.e(emitter, "it");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(ApplicationUtil.getContext().getContentResolver().openInputStream(Uri.parse(this.uri)), null, options);
        int sampleSize = (Math.min(options.outWidth, options.outHeight) / 1024) + 1;
        ImageUtils2 imageUtils2 = ImageUtils2.INSTANCE;
        Uri parsed = Uri.parse(this.uri);
        a0.y.c.j.d(parsed, "Uri.parse(uri)");
        a0.y.c.j.e(parsed, "uri");
        MediaFileManager fileManager = MediaFileManager.INSTANCE;
        String pngPath = fileManager.getFilePath(System.currentTimeMillis() + ".png");
        FileUtils.createOrExistsFile(pngPath);
        fileManager.copyUriToPath(parsed, pngPath);
        Bitmap decodeRotatedBitmap = imageUtils2.decodeRotatedBitmap(pngPath, sampleSize);
        String jpegPath = fileManager.getFilePath(System.currentTimeMillis() + ".jpeg");
        FileUtils.createOrExistsFile(jpegPath);
        imageUtils2.saveBitmap(decodeRotatedBitmap, jpegPath, 100, Bitmap.CompressFormat.JPEG);
        ((l0.a.u.e.c.b.a) emitter).c(jpegPath);
        ((l0.a.u.e.c.b.a) emitter).a();
    }
}
