package app.album;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltarix.sliderget.model.config.MusicModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MusicViewModel extends ViewModel {
    public final MutableLiveData<List<MusicModel>> musicListData = new MutableLiveData<>();
    public final MutableLiveData<List<MusicModel>> featureMusicData = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public final void loadMusic(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        new l0.a.u.e.c.b(new MusicLoader(context)).q(l0.a.v.a.b).m(l0.a.q.a.a.a()).o(new l0.a.t.b() {
            @Override
            public void accept(Object o) {
                List list = (List) o;
                MusicViewModel.this.musicListData.setValue(list);
            }
        }, MusicStackTraceConsumer.INSTANCE, l0.a.u.b.a.c, l0.a.u.b.a.d_4);
    }
}
