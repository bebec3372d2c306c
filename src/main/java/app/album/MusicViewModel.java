/*
 * Holds two music lists as LiveData. One holds device tracks loaded by loadMusic; the other holds
 * a feature album's tracks, set by MusicAlbumLoadAction.
 */
package app.album;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltarix.sliderget.model.config.MusicModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class MusicViewModel extends ViewModel {
    public final MutableLiveData<List<MusicModel>> musicListData = new MutableLiveData<>();
    /**
     * Written by MusicAlbumLoadAction and set to null when the album is not found.
     */
    public final MutableLiveData<List<MusicModel>> featureMusicData = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public final void loadMusic(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The MediaStore query runs on the io scheduler and the list arrives on the main thread,
        // where setValue is allowed. Errors only have their stack trace printed, and musicListData
        // is left unchanged.
        Observable.create(new MusicLoader(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MusicModel>>() {
            @Override
            public void accept(List<MusicModel> list) {
                MusicViewModel.this.musicListData.setValue(list);
            }
        }, MusicStackTraceConsumer.INSTANCE);
    }
}
