/*
 * Consumes a loaded album map. It publishes the whole map on the view model's photo map, then
 * marks the first album it meets with at least one photo as the selected album. Because the map is
 * a HashMap, "first" follows hash iteration order, not load order.
 */
package app.album;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumMapUpdater implements Consumer {
    public final QueryAlbumViewModel2 viewModel;

    public AlbumMapUpdater(QueryAlbumViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object result) {
        QueryAlbumViewModel2 model = this.viewModel;
        HashMap albumMap = (HashMap) result;
        model.getPhotoMap().setValue(albumMap);
        Intrinsics.checkNotNullExpressionValue(albumMap, "it");
        Objects.requireNonNull(model);
        // Select the first album that has any photos.
        Iterator it = albumMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String albumName = (String) entry.getKey();
            List photos = (List) entry.getValue();
            // Empty albums are skipped; if every album is empty, or the map has no entries, the
            // selected album keeps its previous value.
            if (photos.size() > 0) {
                model.getSelectedAlbum().setValue(new Pair<>(albumName, photos));
                return;
            }
        }
    }
}
