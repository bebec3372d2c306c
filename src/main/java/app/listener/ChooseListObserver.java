package app.listener;

import androidx.lifecycle.Observer;

import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.util.List;

/**
 * Each emitted list replaces cutoutPhotos with the result of a0.u.f.c0. Nothing is merged with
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
        a0.y.c.j.d(it, "it");
        choosePhotoActivity.cutoutPhotos = a0.u.f.c0(it);
    }
}
