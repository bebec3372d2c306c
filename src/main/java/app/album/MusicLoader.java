/*
 * Queries the device's audio MediaStore for rows flagged as music. It keeps tracks whose file
 * exists and that last at least one second, and emits them as one list of MusicModel entries.
 * MusicViewModel runs it on the io scheduler and posts the list to musicListData.
 */
package app.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.config.MusicModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MusicLoader<T> implements ObservableOnSubscribe<List<MusicModel>> {
    public final Context context;

    public MusicLoader(Context context2) {
        this.context = context2;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<MusicModel>> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        Context context = this.context;
        ArrayList arrayList = new ArrayList();
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0", null, "is_music");
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            // The id column index is looked up once, before the loop; the other columns are looked
            // up for each row.
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                long id = cursor.getLong(idColumn);
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                // Skip missing files and tracks shorter than one second.
                if (FileUtils.isFileExists(path) && duration != 0 && duration >= 1000) {
                    // Integer division truncates, so 2500 ms becomes 2 seconds.
                    int seconds = duration / 1000;
                    // Every space is removed from the display name, so "My Song.mp3" becomes
                    // "MySong.mp3".
                    String title = StringsKt.replace(name, " ", "", false);
                    String uriString = uri.toString();
                    // The track is referenced by the content Uri built from its row id, not by the
                    // file path.
                    arrayList.add(new MusicModel("", "", uriString, "", title, "", seconds, 0, 0, 0, 0, 0));
                }
            }
        }
        // The cursor is released before the list is emitted.
        if (cursor != null) {
            cursor.close();
        }
        emitter.onNext(arrayList);
    }
}
