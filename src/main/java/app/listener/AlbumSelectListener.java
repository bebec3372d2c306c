/*
 * Handles an album picked in ChoosePhotoActivity. It tracks an AlbumInterCategoryChangeButton
 * event carrying the album name, hides the album picker view, then sets the view model's
 * selectedAlbum to a Pair of the album's name and photo list. It returns Unit.
 */
package app.listener;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.AlbumModel;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;
import com.taltarix.sliderget.view.customized_view.AlbumSelectedView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import kotlin.Pair;

public final class AlbumSelectListener extends Lambda<Unit> implements Function1<AlbumModel, Unit> {
    public final ChoosePhotoActivity activity;

    public AlbumSelectListener(ChoosePhotoActivity choosePhotoActivity) {
        super(1);
        this.activity = choosePhotoActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(AlbumModel albumModel) {
        AlbumModel albumModel2 = albumModel;
        Intrinsics.checkNotNullParameter(albumModel2, "it");
        EventLogger eventLogger = EventLogger.INSTANCE;
        String albumName = albumModel2.getAlbumName();
        // The eventLogger check always passes because INSTANCE is used; the albumName check throws
        // if the model returns a null name, before anything is tracked.
        Intrinsics.checkNotNullParameter(eventLogger, "$this$AlbumInterCategoryChangeButton");
        Intrinsics.checkNotNullParameter(albumName, "name");
        HashMap hashMap = new HashMap();
        hashMap.put("AlbumName", albumName);
        EventSink eventSink = EventLogger.sink;
        // With no sink set, the event is skipped and the album switch still goes ahead.
        if (eventSink != null) {
            eventSink.track("AlbumInterCategoryChangeButton", hashMap);
        }
        AlbumSelectedView albumSelectedView = (AlbumSelectedView) this.activity._$_findCachedViewById(R.id.view_album_selected);
        Intrinsics.checkNotNullExpressionValue(albumSelectedView, "view_album_selected");
        // 8 is View.GONE, so the picker stops taking layout space as well as being hidden.
        albumSelectedView.setVisibility(8);
        // The Pair holds the name first and the photo list second. Both are read again from the
        // model.
        this.activity.getViewModel().getSelectedAlbum().setValue(new Pair<>(albumModel2.getAlbumName(), albumModel2.getPhotoList()));
        return Unit.INSTANCE;
    }
}
