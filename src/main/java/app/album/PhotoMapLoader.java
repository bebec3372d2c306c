package app.album;

import android.content.Context;

import app.data.media.MediaAlbumLoader;

import com.taltarix.sliderget.model.PhotoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoMapLoader<T> implements l0.a.k<HashMap<String, List<PhotoModel>>> {
    public final Context context;

    public PhotoMapLoader(Context context2) {
        this.context = context2;
    }

    @Override
    public final void a(l0.a.j<HashMap<String, List<PhotoModel>>> emitter) throws IOException {
        Intrinsics.checkNotNullParameter(emitter, "it");
        ((l0.a.u.e.c.b.a) emitter).c(MediaAlbumLoader.INSTANCE.loadAlbums(this.context, true));
    }
}
