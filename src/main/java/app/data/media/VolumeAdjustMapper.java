/*
 * Maps each media path to an Observable that runs VolumeAdjuster with the stored volume on the io
 * scheduler, emitting the adjusted file's path.
 */
package app.data.media;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeAdjustMapper<T, R> implements Function {
    public final float volume;

    public VolumeAdjustMapper(float volume) {
        this.volume = volume;
    }

    @Override
    public Object apply(Object o) {
        String path = (String) o;
        Intrinsics.checkNotNullParameter(path, "path");
        float volume = this.volume;
        // subscribeOn moves the FFmpeg work off the caller's thread once the returned Observable
        // is subscribed.
        Observable observable = Observable.create(new VolumeAdjuster<>(volume, path)).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<String…scribeOn(Schedulers.io())");
        return observable;
    }
}
