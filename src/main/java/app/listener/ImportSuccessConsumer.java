/*
 * Runs when the copied file's path arrives. It logs an import-success event, closes the progress
 * dialog and builds a MusicModel from the path and the source PhotoModel. It then adds that model
 * to the recently-used music list, which is kept as JSON in shared preferences, and finishes the
 * activity.
 */
package app.listener;

import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.model.config.MusicModel;
import com.taltarix.sliderget.view.activity.FromVideoMusicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.prefs.store.SharedPrefs;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import io.reactivex.functions.Consumer;

public final class ImportSuccessConsumer<T> implements Consumer {
    public final FromVideoMusicActivity activity;
    public final PhotoModel photoModel;

    public ImportSuccessConsumer(FromVideoMusicActivity activity, PhotoModel photoModel) {
        this.activity = activity;
        this.photoModel = photoModel;
    }

    @Override
    public void accept(Object t) {
        String str = (String) t;
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("ExtractAlbumInterImportSuccess", new HashMap());
        }
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        String photoName = this.photoModel.getPhotoName();
        // The path becomes the model's second field and the photo name its name; the duration is
        // divided by 1000 and truncated, so 185,400 becomes 185.
        MusicModel model = new MusicModel("", str, "", "", photoName, "", (int) (this.photoModel.getDuration() / 1000), 0, 0, 0, 0, 0);
        List<MusicModel> recentlyMusics = new ArrayList();
        SharedPrefs sharedPrefs = SharedPrefs.INSTANCE;
        // An empty stored string means no list exists yet, so the fresh empty list is used instead
        // of parsing.
        if ((AppPrefs.getRecentlyMusicInfo2(sharedPrefs).length() > 0 ? 1 : 0) != 0) {
            Gson gson = new Gson();
            String json = AppPrefs.getRecentlyMusicInfo2(sharedPrefs);
            // Builds the runtime type List<MusicModel> so that Gson produces MusicModel elements
            // rather than generic maps.
            TypeToken<?> typeToken = TypeToken.getParameterized(List.class, MusicModel.class);
            recentlyMusics = gson.fromJson(json, typeToken.getType());
        }
        List arrayList2 = recentlyMusics;
        Iterator iterator = arrayList2.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Entries are matched by name only, so a second import with the same photo name keeps
            // the older entry and writes nothing.
            if (Objects.equals(((MusicModel) next).getName(), model.getName())) {
                found = next;
                break;
            }
        }
        if (found == null) {
            arrayList2.add(model);
            SharedPrefs sharedPrefs2 = SharedPrefs.INSTANCE;
            String json2 = new Gson().toJson(arrayList2);
            AppPrefs.setRecentlyMusicInfo(sharedPrefs2, json2);
        }
        // The activity finishes even when nothing new was saved.
        this.activity.finish();
    }
}
