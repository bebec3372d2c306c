package app.listener;

import androidx.lifecycle.Observer;

import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each emitted list replaces cutoutPhotos with a mutable copy of it. Nothing is merged with
 * earlier values.
 */
public final class ChooseListObserver<T> implements Observer<T> {
    public final /* synthetic */ ChoosePhotoActivity this$0;

    public ChooseListObserver(ChoosePhotoActivity choosePhotoActivity) {
        this.this$0 = choosePhotoActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        List it = (List) t;
        ChoosePhotoActivity choosePhotoActivity = this.this$0;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        choosePhotoActivity.cutoutPhotos = CollectionsKt.toMutableList((Iterable) it);
    }
}
