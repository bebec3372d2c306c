/*
 * Maps each (index, picked item) pair to an Observable<Boolean> that imports that item on the
 * computation scheduler, with the MIME type picking the branch. Images go straight to
 * PhotoImportSubscriber. A video first gets a fresh file path, which is written into the
 * activity's sourcePaths and clipPaths at the pair's index before its import is built. Any other
 * type emits TRUE at once.
 */
package app.listener;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import app.data.media.AppFileManager;
import app.data.media.MimeTypes;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import unnamed.PhotoImportSubscriber;

public final class ChoosePhotoConvertFunction implements Function<Pair<Integer, PhotoModel>, Observable<Boolean>> {

    public final ChoosePhotoActivity activity;

    public ChoosePhotoConvertFunction(ChoosePhotoActivity choosePhotoActivity) {
        this.activity = choosePhotoActivity;
    }

    @Override
    public Observable<Boolean> apply(Pair<Integer, PhotoModel> pair) {
        // Images are tested before videos, so a type that matched both checks would take the image
        // branch.
        if (MimeTypes.isImage(((PhotoModel) pair.getSecond()).getMimeType())) {
            PhotoImportSubscriber subscriber = new PhotoImportSubscriber<>(0, this, pair);
            Observable<Boolean> observable = Observable.create(subscriber).subscribeOn(Schedulers.computation());
            return observable;
        } else if (MimeTypes.isVideo(((PhotoModel) pair.getSecond()).getMimeType())) {
            // Each video gets a temp/temp_<current millis>_<index>.mp4 file in the app folder.
            StringBuilder builder = new StringBuilder();
            builder.append("temp_");
            builder.append(System.currentTimeMillis());
            // The index keeps names distinct when several videos are handled in the same
            // millisecond, e.g. millis 1000 and index 2 give temp_1000_2.mp4.
            builder.append("_").append(pair.getFirst());
            builder.append(".mp4");
            String path = AppFileManager.getFilePath("temp/" + builder);
            // set() replaces an existing slot, so both lists must already hold more than index
            // entries or this throws IndexOutOfBoundsException.
            this.activity.sourcePaths.set(((Number) pair.getFirst()).intValue(), path);
            this.activity.clipPaths.set(((Number) pair.getFirst()).intValue(), path);
            // The empty file and any missing parent folders are created before the import
            // observable is built.
            FileUtils.createOrExistsFile(path);
            PhotoImportSubscriber photoImportSubscriber = new PhotoImportSubscriber<>(1, pair, path);
            Observable<Boolean> observable2 = Observable.create(photoImportSubscriber).subscribeOn(Schedulers.computation());
            return observable2;
        } else {
            // Unsupported types still report success, so a combined stream over all picks is not
            // failed by them.
            Observable<Boolean> just = Observable.just(Boolean.TRUE);
            return just;
        }
    }
}
