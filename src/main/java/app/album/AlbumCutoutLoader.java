package app.album;

import android.net.Uri;

import app.data.media.AppFileManager;

import com.taltarix.sliderget.model.CutoutsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumCutoutLoader<T> implements l0.a.k<List<CutoutsModel>> {
    public static final AlbumCutoutLoader INSTANCE = new AlbumCutoutLoader<>();

    @Override
    public final void a(l0.a.j<List<CutoutsModel>> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        AppFileManager appFileManager = AppFileManager.INSTANCE;
        File file = new File(appFileManager.baseDir + "/cutouts/");
        ArrayList arrayList = new ArrayList();
        File[] listFiles = file.listFiles();
        int length = listFiles.length;
        for (int i = 0; i < length; i++) {
            File cutout = listFiles[i];
            long lastModified = cutout.lastModified();
            String path = cutout.getPath();
            String uri = Uri.fromFile(cutout).toString();
            arrayList.add(new CutoutsModel(1, 1, path, lastModified, 0L, null, uri, 48, null));
        }
        l0.a.u.e.c.b.a createEmitter = (l0.a.u.e.c.b.a) emitter;
        createEmitter.c(arrayList);
        createEmitter.a();
    }
}
