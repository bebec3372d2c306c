/*
 * Performs one media import step as the body of an RxJava Observable and reports only completion
 * or an error, never emitting items. Type 0 copies a picked image from its content Uri into a
 * uniquely named temp file and checks that the file decodes. It then writes the file path and a
 * thumbnail path into the ChoosePhotoActivity's sourcePaths and clipPaths at the item's index.
 * Type 1 copies a picked video to a given path and checks that MediaMetadataRetriever can open it.
 * Anything thrown on either path is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.util.Size;

import app.listener.ChoosePhotoConvertFunction;
import app.data.media.AppFileManager;
import app.data.media.ImageUtils2;
import app.data.media.ThumbnailHelper;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.io.File;
import java.security.SecureRandom;
import java.util.Objects;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoImportSubscriber<T> implements ObservableOnSubscribe<Boolean> {

    public final int taskType;

    /**
     * For type 0, the ChoosePhotoConvertFunction whose activity receives the results. For type 1,
     * a Pair whose second value is the PhotoModel to copy.
     */
    public final Object input;

    /**
     * For type 0, a Pair of slot index and PhotoModel. For type 1, the destination path of the
     * video copy.
     */
    public final Object extra;

    public PhotoImportSubscriber(int i, Object obj, Object obj2) {
        this.taskType = i;
        this.input = obj;
        this.extra = obj2;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        try {
            String str;
            if (this.taskType != 0) {
                if (this.taskType != 1) {
                    // Any other type throws a NullPointerException, and the outer catch passes it
                    // through unchanged.
                    throw null;
                }
                Intrinsics.checkNotNullParameter(emitter, "it");
                // Only the PhotoModel's Uri is used on this path. The Pair's first value is
                // ignored, and the copy goes straight to the path held in extra.
                AppFileManager.copyUriToPath(Uri.parse(((PhotoModel) ((Pair) this.input).getSecond()).getUri()), (String) this.extra);
                String str2 = (String) this.extra;
                Intrinsics.checkNotNullParameter(str2, "videoPath");
                // The copied video is valid only if the retriever can open it
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                // The flag starts true and drops to false only if setDataSource throws. release
                // sits in finally, so the retriever is freed on both outcomes.
                boolean readable = true;
                try {
                    mediaMetadataRetriever.setDataSource(str2);
                } catch (Exception e) {
                    readable = false;
                } finally {
                    mediaMetadataRetriever.release();
                }
                if (readable) {
                    emitter.onComplete();
                } else {
                    // The Throwable has no message, so subscribers only learn that the video could
                    // not be opened.
                    emitter.onError(new Throwable());
                }
            } else {
                Intrinsics.checkNotNullParameter(emitter, "it");
                ChoosePhotoActivity choosePhotoActivity = ((ChoosePhotoConvertFunction) this.input).activity;
                String mimeType = ((PhotoModel) ((Pair) this.extra).getSecond()).getMimeType();
                int i = ChoosePhotoActivity.REQUEST_CODE_TAKE_PHOTO;
                // A ChoosePhotoConvertFunction without an activity fails here with a
                // NullPointerException, before any temp file is made.
                Objects.requireNonNull(choosePhotoActivity);
                int hashCode = mimeType.hashCode();
                // Only the branch that matches "image/jpeg" names the file .jpg. Every other type
                // gets .png, whether it is "image/png" or an unknown one.
                if (hashCode != -1487394660) {
                    if (hashCode == -879258763 && mimeType.equals("image/png")) {
                        AppFileManager appFileManager = AppFileManager.INSTANCE;
                        // The name joins the time in milliseconds, the thread's hash code and a
                        // SecureRandom int, as in temp_<millis>_<hash>_<random>.png. Two imports
                        // started in the same millisecond therefore still get different files
                        // under temp/.
                        StringBuilder builder = new StringBuilder("temp_");
                        builder.append(System.currentTimeMillis());
                        builder.append("_");
                        builder.append(Thread.currentThread().hashCode());
                        builder.append("_");
                        builder.append(new SecureRandom().nextInt());
                        builder.append(".png");
                        str = appFileManager.getFilePath("temp/" + builder);
                    } else {
                        AppFileManager appFileManager2 = AppFileManager.INSTANCE;
                        StringBuilder builder2 = new StringBuilder("temp_");
                        builder2.append(System.currentTimeMillis());
                        builder2.append("_");
                        builder2.append(Thread.currentThread().hashCode());
                        builder2.append("_");
                        builder2.append(new SecureRandom().nextInt());
                        builder2.append(".png");
                        str = appFileManager2.getFilePath("temp/" + builder2);
                    }
                } else {
                    if (mimeType.equals("image/jpeg")) {
                        AppFileManager appFileManager3 = AppFileManager.INSTANCE;
                        StringBuilder builder3 = new StringBuilder("temp_");
                        builder3.append(System.currentTimeMillis());
                        builder3.append("_");
                        builder3.append(Thread.currentThread().hashCode());
                        builder3.append("_");
                        builder3.append(new SecureRandom().nextInt());
                        builder3.append(".jpg");
                        str = appFileManager3.getFilePath("temp/" + builder3);
                    } else {
                        AppFileManager appFileManager22 = AppFileManager.INSTANCE;
                        StringBuilder builder4 = new StringBuilder("temp_");
                        builder4.append(System.currentTimeMillis());
                        builder4.append("_");
                        builder4.append(Thread.currentThread().hashCode());
                        builder4.append("_");
                        builder4.append(new SecureRandom().nextInt());
                        builder4.append(".png");
                        str = appFileManager22.getFilePath("temp/" + builder4);
                    }
                }
                // The file is created, along with any missing folders, before the Uri content is
                // written into it.
                FileUtils.createOrExistsFile(str);
                Log.d("Dana", String.valueOf(str));
                ImageUtils2 imageUtils2 = ImageUtils2.INSTANCE;
                Uri parse = Uri.parse(((PhotoModel) ((Pair) this.extra).getSecond()).getUri());
                Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(pair.second.uri)");
                imageUtils2.convertUriToFile(parse, new File(str));
                try {
                    // Only the bounds are decoded to check that the copy is a readable image
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str, options);
                    // An outWidth of 0 means the copy did not decode as an image, so the step
                    // fails before it touches the activity's lists. An exception thrown by the
                    // check itself is swallowed, and the import then goes on as a success.
                    if (options.outWidth == 0) {
                        emitter.onError(new Throwable());
                        return;
                    }
                } catch (Exception e2) {
                }
                ChoosePhotoActivity choosePhotoActivity2 = ((ChoosePhotoConvertFunction) this.input).activity;
                // The Pair's first value is the slot to fill. sourcePaths and clipPaths must
                // already have an entry at that index, because set replaces an entry and never
                // grows the list.
                choosePhotoActivity2.sourcePaths.set(((Number) ((Pair) this.extra).getFirst()).intValue(), str);
                // The thumbnail takes the size of the activity's templateEffect, or 100 by 100
                // when none is chosen.
                String str3 = ThumbnailHelper.createThumbnail(str, new Size(choosePhotoActivity2.templateEffect != null ? choosePhotoActivity2.templateEffect.getWidth() : 100, choosePhotoActivity2.templateEffect != null ? choosePhotoActivity2.templateEffect.getHeight() : 100));
                ((ChoosePhotoConvertFunction) this.input).activity.clipPaths.set(((Number) ((Pair) this.extra).getFirst()).intValue(), str3);
                // onComplete comes only after both lists hold the new paths, so subscribers can
                // read them right away.
                emitter.onComplete();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as from release()) without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw before the call.
        throw (E) thrown;
    }
}
