/*
 * Turns any upstream signal into an Observable<String> that mixes the activity's chosen music into
 * the video. The music model, volume, repeat count and start position are read from the activity
 * when apply runs, not at construction. MusicImporter produces the results and VolumeAdjustMapper
 * then adjusts each one by the volume, all on the io scheduler.
 */
package app.listener;

import com.taltarix.sliderget.model.config.MusicModel;
import com.taltarix.sliderget.view.activity.ActingActivity;

import app.data.media.MusicImporter;
import app.data.media.VolumeAdjustMapper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class ExportObservableFunction<T, R> implements Function<Object, Observable<String>> {

    public final ActingActivity activity;

    public final String videoPath;

    public final String outputPath;

    public ExportObservableFunction(ActingActivity actingActivity, String videoPath, String outputPath) {
        this.activity = actingActivity;
        this.videoPath = videoPath;
        this.outputPath = outputPath;
    }

    @Override
    public Observable<String> apply(Object obj) {
        ActingActivity actingActivity = this.activity;
        String str = this.videoPath;
        MusicModel musicModel = actingActivity.musicModel;
        float f = actingActivity.musicVolume;
        String str2 = this.outputPath;
        // A null output path is passed on as the empty string.
        if (str2 == null) {
            str2 = "";
        }
        int i = actingActivity.musicRepeatCount;
        long j = actingActivity.musicStartPos;
        // flatMap with delayErrors false ends the stream on the first inner error, and
        // maxConcurrency Integer.MAX_VALUE places no limit on inner subscriptions.
        Observable<String> observable = Observable.create(new MusicImporter<>(str, musicModel, i, str2, j, actingActivity)).flatMap(new VolumeAdjustMapper<>(f), false, Integer.MAX_VALUE).subscribeOn(Schedulers.io());
        return observable;
    }
}
