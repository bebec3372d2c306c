/*
 * Looks up a named feature album in the config cached by AppConfigManager and publishes its music
 * list to the view model's featureMusicData. If any link in the chain is missing, null is
 * published instead, so observers must handle a null value. The missing link can be the config,
 * the music source config, the album list, or an album with that name.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.MusicConfig;
import com.taltarix.sliderget.model.config.MusicGroup;
import com.taltarix.sliderget.model.config.MusicModel;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MusicAlbumLoadAction implements io.reactivex.functions.Action {
    public final String albumName;
    public final MusicViewModel viewModel;

    public MusicAlbumLoadAction(MusicViewModel musicViewModel, String str) {
        this.viewModel = musicViewModel;
        this.albumName = str;
    }

    @Override
    public final void run() {
        // setValue must run on the main thread, so this action has to be run there.
        MutableLiveData<List<MusicModel>> featureMusicData = this.viewModel.featureMusicData;
        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
        List<MusicModel> musicList = null;
        if (appConfigBean != null) {
            MusicConfig musicSourceConfig = appConfigBean.getMusic_source_config();
            if (musicSourceConfig != null) {
                Iterable featureMusicAlbums = musicSourceConfig.getFeatureMusicAlbums();
                if (featureMusicAlbums != null) {
                    Iterator it = featureMusicAlbums.iterator();
                    Object found;
                    while (true) {
                        if (!it.hasNext()) {
                            found = null;
                            break;
                        }
                        // Intrinsics.areEqual is null-safe, so a null albumName matches a group
                        // whose name is null. The first matching group wins.
                        Object next = it.next();
                        if (Intrinsics.areEqual(((MusicGroup) next).getName(), this.albumName)) {
                            found = next;
                            break;
                        }
                    }
                    MusicGroup musicGroup = (MusicGroup) found;
                    if (musicGroup != null) {
                        musicList = musicGroup.getMusicList();
                    }
                }
            }
        }
        // For example, albumName "Travel" with groups "Pop" and "Travel" publishes the "Travel"
        // list, while "Jazz" publishes null.
        featureMusicData.setValue(musicList);
    }
}
