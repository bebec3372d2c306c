/*
 * Prepares a picked image or video for use, as the body of an RxJava Observable. It copies the
 * content into app storage, writes the resulting paths into the two shared ObjectRefs, and emits
 * TRUE when the copy is readable or an error otherwise. Videos are copied as they are and probed
 * with MediaMetadataRetriever, and the same path also serves as the clip path. Images are copied
 * to a PNG, resized to the template size, and also cover-cropped into a separate clip PNG. Whoever
 * holds the same refs can read the paths once the stream emits.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Size;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.AssetModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.io.File;
import java.io.IOException;

import app.data.media.AppFileManager;
import app.data.media.ImageResizer;
import app.data.media.ImageUtils2;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Ref;

public final class MediaPreparer implements ObservableOnSubscribe<Boolean> {
    public final ChoosePhotoActivity activity;
    public final Uri uri;
    /**
     * Output slot for the prepared media path; for images it holds the resized PNG, not a video.
     */
    public final Ref.ObjectRef<String> videoPath;
    /**
     * Output slot for the clip path: equal to videoPath for videos, and a separate cropped PNG for
     * images.
     */
    public final Ref.ObjectRef<String> clipPath;

    public MediaPreparer(ChoosePhotoActivity activity, Uri uri, Ref.ObjectRef<String> videoPath, Ref.ObjectRef<String> clipPath) {
        this.activity = activity;
        this.uri = uri;
        this.videoPath = videoPath;
        this.clipPath = clipPath;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> it) throws IOException {
        AssetModel.Type fileType = AssetModel.Companion.getFileType(this.uri);
        // A type other than png/jpg/jpeg/mp4 is an error, so the progress dialog closes.
        if (fileType == null) {
            it.onError(new Throwable());
        } else {
            // Ordinal 0 takes the image branch and ordinal 1 the video branch; any other ordinal
            // returns without emitting anything.
            int i = fileType.ordinal();
            boolean success = false;
            StringBuilder stringBuilder;
            if (i != 0) {
                if (i != 1) {
                    return;
                }
                stringBuilder = new StringBuilder("temp_");
                stringBuilder.append(System.currentTimeMillis());
                stringBuilder.append(".mp4");
                this.videoPath.element = AppFileManager.getFilePath("temp/" + stringBuilder);
                // A video has no separate clip, so both refs point at the same copied file.
                this.clipPath.element = this.videoPath.element;
                AppFileManager.copyUriToPath(this.uri, (String) this.videoPath.element);
                String str = (String) this.videoPath.element;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // Opening the file as a data source is the only readability check; no metadata
                    // is read.
                    mediaMetadataRetriever.setDataSource(str);
                    success = true;
                } catch (Exception e) {
                    // an unreadable video leaves success false
                } finally {
                    mediaMetadataRetriever.release();
                }
                if (success) {
                    it.onNext(Boolean.TRUE);
                } else {
                    Throwable th = new Throwable();
                    it.onError(th);
                }
                // After an onError the create emitter ignores this call, so the stream still
                // terminates only once.
                it.onComplete();
            } else {
                stringBuilder = new StringBuilder("temp_");
                stringBuilder.append(System.currentTimeMillis());
                stringBuilder.append(".png");
                this.videoPath.element = AppFileManager.getFilePath("temp/" + stringBuilder);
                FileUtils.createOrExistsFile((String) this.videoPath.element);
                ImageUtils2 imageUtils = ImageUtils2.INSTANCE;
                imageUtils.convertUriToFile(this.uri, new File((String) this.videoPath.element));
                TemplateEffectModel templateEffectModel = this.activity.templateEffect;
                // Without a template effect the resize target falls back to 100 by 100.
                int width = templateEffectModel != null ? templateEffectModel.getWidth() : 100;
                TemplateEffectModel templateEffectModel2 = this.activity.templateEffect;
                // The ref is overwritten with the path the resizer returns, so every later step
                // uses the resized file.
                this.videoPath.element = ImageResizer.resize((String) this.videoPath.element, new Size(width, templateEffectModel2 != null ? templateEffectModel2.getHeight() : 100));
                StringBuilder stringBuilder2 = new StringBuilder("clip_");
                stringBuilder2.append(System.currentTimeMillis());
                stringBuilder2.append(".png");
                String fileName = stringBuilder2.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append("clip/");
                stringBuilder.append(fileName);
                this.clipPath.element = AppFileManager.getFilePath(stringBuilder.toString());
                String sourcePath = (String) this.videoPath.element;
                String clipPath = (String) this.clipPath.element;
                TemplateEffectModel templateEffectModel3 = this.activity.templateEffect;
                // The clip target also uses the template size, but falls back to 500 by 500.
                int width2 = templateEffectModel3 != null ? templateEffectModel3.getWidth() : 500;
                TemplateEffectModel templateEffectModel4 = this.activity.templateEffect;
                Size targetSize = new Size(width2, templateEffectModel4 != null ? templateEffectModel4.getHeight() : 500);
                int targetWidth = targetSize.getWidth();
                int targetHeight = targetSize.getHeight();
                // The crop source is the resized image, decoded by the helper with a second
                // argument of 1.
                Bitmap inBitmap = imageUtils.decodeRotatedBitmap(sourcePath, 1);
                float ratio = (float) inBitmap.getWidth() / inBitmap.getHeight();
                float targetWidthF = targetWidth;
                float targetHeightF = targetHeight;
                float scale;
                Bitmap targetBitmap;
                // scale to cover the target size, then crop the centre
                if (ratio > targetWidthF / targetHeightF) {
                    // When the source is wider than the target, height is matched and the excess
                    // width is trimmed equally from both sides. For example, 1000x500 into 500x500
                    // gives scale 1.0 and offsetX 250.
                    scale = targetHeightF / inBitmap.getHeight();
                    int offsetX = (int) ((inBitmap.getWidth() * scale - targetWidthF) / 2);
                    targetBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(inBitmap, (int) (inBitmap.getWidth() * scale),
                            targetHeight, false), offsetX, 0, targetWidth, targetHeight, null, false);
                } else {
                    // When the source is taller or equal, width is matched and height is trimmed.
                    // For example, 400x800 into 500x500 gives scale 1.25, a 500x1000 bitmap and
                    // offsetY 250.
                    scale = targetWidthF / inBitmap.getWidth();
                    int offsetY = (int) ((inBitmap.getHeight() * scale - targetHeightF) / 2);
                    targetBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(inBitmap, targetWidth,
                            (int) (inBitmap.getHeight() * scale), false), 0, offsetY, targetWidth, targetHeight, null, false);
                }
                FileUtils.createOrExistsFile(clipPath);
                // PNG is lossless, so the quality value 50 does not change the saved image.
                imageUtils.saveBitmap(targetBitmap, clipPath, 50, Bitmap.CompressFormat.PNG);
                try {
                    // The check reads the resized image, not the clip just written.
                    String resizedPath = (String) this.videoPath.element;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds, decodeFile only fills in the bounds
                    BitmapFactory.decodeFile(resizedPath, options);
                    // Both dimensions must be positive; a file that does not decode as an image
                    // leaves them non-positive.
                    success = options.outWidth > 0 && options.outHeight > 0;
                } catch (Exception e) {
                    // an unreadable image leaves success false
                }
                // If success is still false, a Throwable is passed on instead.
                if (!success) {
                    try {
                        it.onError(new Throwable());
                        return;
                    } catch (Exception e) {
                        // falls through to completion below
                    }
                }
                if (success) {
                    it.onNext(Boolean.TRUE);
                }
                // Reached on success, or when onError itself threw, in which case only completion
                // is signalled.
                it.onComplete();
            }
        }
    }
}
