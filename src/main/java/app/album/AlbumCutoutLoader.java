/*
 * Lists every file in the app's "cutouts" directory and emits them once as a single list of
 * CutoutsModel entries, then completes. QueryAlbumViewModel runs it on the io scheduler and shows
 * the list in reverse order.
 */
package app.album;

import android.net.Uri;

import app.data.media.AppFileManager;

import com.taltarix.sliderget.model.CutoutsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumCutoutLoader<T> implements ObservableOnSubscribe<List<CutoutsModel>> {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final AlbumCutoutLoader INSTANCE = new AlbumCutoutLoader<>();

    @Override
    public final void subscribe(ObservableEmitter<List<CutoutsModel>> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        File file = new File(AppFileManager.getDirectory("cutouts"));
        ArrayList arrayList = new ArrayList();
        File[] listFiles = file.listFiles();
        int length = listFiles.length;
        for (int i = 0; i < length; i++) {
            File cutout = listFiles[i];
            long lastModified = cutout.lastModified();
            String path = cutout.getPath();
            String uri = Uri.fromFile(cutout).toString();
            // Each entry is tagged "image/png" and carries the file path, the file Uri string and
            // the last-modified time; the other numeric fields are fixed at 1, 1 and -1.
            arrayList.add(new CutoutsModel(1, 1, path, lastModified, -1L, "image/png", uri));
        }
        emitter.onNext(arrayList);
        emitter.onComplete();
    }
}
