package app.listener;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import app.data.media.AppFileManager;
import app.data.media.MimeTypes;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import unnamed.PhotoImportSubscriber;

/**
 * Maps an (index, media) pair to an observable by MIME type: images and videos get an import job,
 * and anything else passes straight through as TRUE.
 */
public final class ChoosePhotoConvertFunction<T, R> implements Function {

    public final ChoosePhotoActivity activity;

    public ChoosePhotoConvertFunction(ChoosePhotoActivity choosePhotoActivity) {
        this.activity = choosePhotoActivity;
    }

    @Override
    public Object apply(Object obj) {
        Pair pair = (Pair) obj;
        if (MimeTypes.isImage(((PhotoModel) pair.getSecond()).getMimeType())) {
            PhotoImportSubscriber subscriber = new PhotoImportSubscriber<>(0, this, pair);
            Observable observable = new ObservableCreate<>(subscriber).subscribeOn(Schedulers.c);
            return observable;
        } else if (MimeTypes.isVideo(((PhotoModel) pair.getSecond()).getMimeType())) {
            // Each video gets a temp_<current millis>.mp4 file in the app folder.
            StringBuilder builder = new StringBuilder();
            builder.append("temp_");
            builder.append(System.currentTimeMillis());
            builder.append(".mp4");
            String path = AppFileManager.INSTANCE.getFilePath(builder.toString());
            // The new path replaces the source and clip entries at the pair's index, so that index
            // must be valid in both lists; the file is created before the job is built.
            this.activity.sourcePaths.set(((Number) pair.getFirst()).intValue(), path);
            this.activity.clipPaths.set(((Number) pair.getFirst()).intValue(), path);
            FileUtils.createOrExistsFile(path);
            PhotoImportSubscriber photoImportSubscriber = new PhotoImportSubscriber<>(1, pair, path);
            Observable observable2 = new ObservableCreate<>(photoImportSubscriber).subscribeOn(Schedulers.c);
            return observable2;
        } else {
            Observable just = Observable.just(Boolean.TRUE);
            return just;
        }
    }
}
