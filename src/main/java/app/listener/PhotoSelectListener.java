/*
 * Handles a tap on a photo in ChoosePhotoActivity and returns whether the photo was placed. It
 * tracks a choose event and checks that the photo's URI opens through the content resolver. An
 * unreadable URI or a full selection only shows a toast. Otherwise, in showSelected mode it
 * replaces the slot at replaceIndex, refreshes both lists, and either finishes with the photo's
 * path or passes the URI to processPhoto. Without showSelected it fills the first slot whose id is
 * 0.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.data.media.TemplateStore;
import app.data.media.ToastHolder;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.model.TemplateModel;
import com.taltarix.sliderget.utils.ApplicationUtil;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;
import com.taltarix.sliderget.view.customized_view.PhotoSelectedView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhotoSelectListener extends Lambda<Boolean> implements Function1<PhotoModel, Boolean> {
    public final ChoosePhotoActivity activity;

    public PhotoSelectListener(ChoosePhotoActivity choosePhotoActivity) {
        super(1);
        this.activity = choosePhotoActivity;
    }

    /**
     * Returns true on both placement paths. An unreadable URI or a full selection returns false
     * and leaves selectedPhotos unchanged.
     */
    @Override // kotlin.jvm.functions.Function1
    public Boolean invoke(PhotoModel photoModel) {
        Iterable assets;
        boolean fileValid;
        boolean selected = false;
        PhotoModel photoModel2 = photoModel;
        Intrinsics.checkNotNullParameter(photoModel2, "it");
        // The adapter's hideCamera flag picks the event name: AlbumInterMyCutoutsChoose when set,
        // AlbumInterPhotoChoose otherwise. Both events carry an empty map.
        if (this.activity.getAdapter().hideCamera) {
            HashMap hashMap = new HashMap();
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.track("AlbumInterMyCutoutsChoose", hashMap);
            }
        } else {
            HashMap hashMap2 = new HashMap();
            EventSink eventSink2 = EventLogger.sink;
            if (eventSink2 != null) {
                eventSink2.track("AlbumInterPhotoChoose", hashMap2);
            }
        }
        ChoosePhotoActivity choosePhotoActivity3 = this.activity;
        Uri parse = Uri.parse(photoModel2.getUri());
        Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(it.uri)");
        Objects.requireNonNull(choosePhotoActivity3);
        Intrinsics.checkNotNullParameter(parse, "uri");
        InputStream inputStream = null;
        // Readability is tested by opening a stream. A null stream or any exception from
        // openInputStream counts as invalid.
        try {
            inputStream = choosePhotoActivity3.getContentResolver().openInputStream(parse);
            fileValid = inputStream != null;
        } catch (Exception unused) {
            fileValid = false;
        }
        // The stream is only a probe, so it is closed at once. A close failure is rethrown
        // unchecked and escapes invoke.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw rethrow(e);
            }
        }
        if (!fileValid) {
            TemplateStore.showToast("Selected File is invalidate.");
        } else if (this.activity.isAllSelected()) {
            ChoosePhotoActivity choosePhotoActivity4 = this.activity;
            String string = choosePhotoActivity4.getResources().getString(R.string.full_template);
            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.full_template)");
            // Example: with 4 entries in selectedPhotos, full_template is formatted with 4. That
            // is the list size with empty slots included, not the filled count.
            String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(choosePhotoActivity4.selectedPhotos.size())}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            Intrinsics.checkNotNullParameter(format, "text");
            // The Toast in ToastHolder is shared. It is created once with the application context
            // and a short duration; later calls only replace its text before showing it again.
            Toast toast = ToastHolder.toast;
            if (toast == null) {
                ToastHolder.toast = Toast.makeText(ApplicationUtil.getContext(), format, 0);
            } else {
                toast.setText(format);
            }
            Toast toast2 = ToastHolder.toast;
            if (toast2 != null) {
                toast2.show();
            }
        } else {
            ChoosePhotoActivity choosePhotoActivity5 = this.activity;
            // In showSelected mode the tap replaces the slot at replaceIndex instead of filling
            // the next empty one.
            if (choosePhotoActivity5.showSelected) {
                TemplateModel templateModel2 = choosePhotoActivity5.template;
                if (!(templateModel2 == null || (assets = templateModel2.getAssets()) == null)) {
                    // The loop walks the template's assets only to bound the index. The slot is
                    // set only when replaceIndex is below the asset count. Example: with 3 assets,
                    // replaceIndex 1 replaces slot 1, and replaceIndex 5 changes nothing.
                    Iterator it = assets.iterator();
                    int i = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        it.next();
                        int i2 = i + 1;
                        // The counter is checked for int overflow; a negative value throws through
                        // throwIndexOverflow.
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        } else if (i == choosePhotoActivity5.replaceIndex) {
                            choosePhotoActivity5.selectedPhotos.set(i, photoModel2);
                            break;
                        } else {
                            i = i2;
                        }
                    }
                }
                // The grid and the selected strip are both refreshed before the activity can
                // finish or start processing the photo.
                this.activity.getAdapter().notifyDataSetChanged();
                ((PhotoSelectedView) this.activity._$_findCachedViewById(R.id.view_photo_selected)).notifyDataChanged(this.activity.selectedCount());
                // With duration -1 and a non-empty path, the path is returned as the result. Every
                // other case goes through processPhoto.
                if (photoModel2.getDuration() == -1) {
                    boolean z2 = photoModel2.getPath().length() > 0;
                    ChoosePhotoActivity choosePhotoActivity6 = this.activity;
                    if (z2) {
                        Objects.requireNonNull(choosePhotoActivity6);
                        String path = photoModel2.getPath();
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(path);
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_selection_path", arrayList);
                        // -1 is RESULT_OK. The single path goes back in an ArrayList under
                        // extra_result_selection_path, and the activity closes.
                        choosePhotoActivity6.setResult(-1, intent);
                        choosePhotoActivity6.finish();
                    } else {
                        Uri parse2 = Uri.parse(photoModel2.getUri());
                        Intrinsics.checkNotNullExpressionValue(parse2, "Uri.parse(it.uri)");
                        choosePhotoActivity6.processPhoto(parse2);
                    }
                } else {
                    ChoosePhotoActivity choosePhotoActivity7 = this.activity;
                    Uri parse3 = Uri.parse(photoModel2.getUri());
                    Intrinsics.checkNotNullExpressionValue(parse3, "Uri.parse(it.uri)");
                    choosePhotoActivity7.processPhoto(parse3);
                }
            } else {
                // Without showSelected, the first slot whose id is 0 takes the photo. Example: ids
                // [7, 0, 0] put the photo in slot 1 and set i3 to 1.
                Iterator<PhotoModel> it2 = choosePhotoActivity5.selectedPhotos.iterator();
                int i3 = 0;
                int i4 = 0;
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    PhotoModel next2 = it2.next();
                    int i5 = i4 + 1;
                    if (i4 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    } else if (next2.getId() == 0) {
                        choosePhotoActivity5.selectedPhotos.set(i4, photoModel2);
                        i3 = i4;
                        break;
                    } else {
                        i4 = i5;
                    }
                }
                // The strip scrolls only when the filled slot is not the last one. If no slot had
                // id 0, nothing is replaced and i3 stays 0.
                if (i3 < choosePhotoActivity5.selectedPhotos.size() - 1) {
                    ((PhotoSelectedView) choosePhotoActivity5._$_findCachedViewById(R.id.view_photo_selected)).scrollToPosition(i3);
                }
                ((PhotoSelectedView) choosePhotoActivity5._$_findCachedViewById(R.id.view_photo_selected)).notifyDataChanged(choosePhotoActivity5.selectedCount());
            }
            // Reached on both placement paths, even when replaceIndex matched no asset.
            selected = true;
        }
        return Boolean.valueOf(selected);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is,
        // without wrapping.
        throw (T) thrown;
    }
}
