/*
 * Turns the album map loaded for PhotoViewModel into a filtered map plus an "All" entry, then
 * picks an initial selection. An item is kept only if it has a known duration of at least one
 * second, and albums left empty are dropped. selectedPhotoData is set before photoMapData, so the
 * selection is already in place when the map is published.
 */
package app.album;

import com.taltarix.sliderget.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class PhotoCategoryConsumer<T> implements io.reactivex.functions.Consumer<Object> {
    public final PhotoViewModel viewModel;

    public PhotoCategoryConsumer(PhotoViewModel photoViewModel) {
        this.viewModel = photoViewModel;
    }

    @Override
    public void accept(Object o) {
        HashMap<String, List<PhotoModel>> hashMap = (HashMap<String, List<PhotoModel>>) o;
        HashMap result = new HashMap();
        ArrayList arrayList = new ArrayList();
        // "All" is created first and filled during the scan, so it ends up holding every kept item
        // from all albums.
        result.put("All", arrayList);
        Iterator<Map.Entry<String, List<PhotoModel>>> it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<PhotoModel>> entry = it.next();
            String album = entry.getKey();
            ArrayList filtered = new ArrayList();
            for (Object obj : entry.getValue()) {
                PhotoModel photoModel = (PhotoModel) obj;
                // Keep only items with a known duration of at least one second.
                boolean keep = true;
                // For example, items with durations -1, 500 and 3000 in one album leave only the
                // 3000 item.
                if (!(photoModel.getDuration() != -1 && photoModel.getDuration() >= 1000)) {
                    keep = false;
                }
                if (keep) {
                    filtered.add(obj);
                }
            }
            List list = kotlin.collections.CollectionsKt.toList(filtered);
            // An album with nothing left is added neither to the result nor to "All".
            if (!list.isEmpty()) {
                arrayList.addAll(list);
                result.put(album, list);
            }
        }
        result.put("All", arrayList);
        // HashMap iteration order is not insertion order, so the first non-empty entry may be
        // "All" or any album. If every entry is empty, no selection is set.
        Iterator<Map.Entry> resultIterator = result.entrySet().iterator();
        while (resultIterator.hasNext()) {
            Map.Entry resultEntry = resultIterator.next();
            String key = (String) resultEntry.getKey();
            if (!((List) resultEntry.getValue()).isEmpty()) {
                this.viewModel.selectedPhotoData.setValue(new Pair(key, (List) resultEntry.getValue()));
                break;
            }
        }
        this.viewModel.photoMapData.setValue(result);
    }
}
