/*
 * Runs as an RxJava consumer for a freshly loaded config. It looks up the group with the given
 * name first in the loaded config's feature albums and then in the stored config from
 * AppConfigManager. When both exist, it gives the stored group the loaded group's music list and
 * saves the stored config. Any null along either chain, or a name found in only one config, ends
 * the call without changes.
 */
package app.album;

import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.MusicConfig;
import com.taltarix.sliderget.model.config.MusicGroup;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Copies the music list of the named feature album from a loaded config into the
 * stored app config and saves it.
 */
public final class MusicListSyncer<T> implements io.reactivex.functions.Consumer<Object> {
    public final String groupName;

    public MusicListSyncer(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public final void accept(Object result) {
        MusicConfig music_source_config;
        Iterable<MusicGroup> featureMusicAlbums;
        MusicConfig storedMusicConfig;
        Iterable<MusicGroup> storedAlbums;
        AppConfigBean appConfigBean = (AppConfigBean) result;
        // Each link of the chain may be null; any null skips the whole update.
        if (appConfigBean != null && (music_source_config = appConfigBean.getMusic_source_config()) != null && (featureMusicAlbums = music_source_config.getFeatureMusicAlbums()) != null) {
            Object found = null;
            Iterator<MusicGroup> it = featureMusicAlbums.iterator();
            // Linear search that stops at the first name match, so if two groups share the name,
            // only the earlier one is used.
            while (true) {
                if (it.hasNext()) {
                    MusicGroup next = it.next();
                    if (Intrinsics.areEqual(next.getName(), this.groupName)) {
                        found = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            MusicGroup group = (MusicGroup) found;
            if (group != null) {
                AppConfigManager appConfigManager = AppConfigManager.INSTANCE;
                AppConfigBean storedConfig = appConfigManager.getAppConfigBean();
                // The same null-tolerant chain is walked on the stored config, so a stored config
                // without music settings is left untouched.
                if (storedConfig != null && (storedMusicConfig = storedConfig.getMusic_source_config()) != null && (storedAlbums = storedMusicConfig.getFeatureMusicAlbums()) != null) {
                    Object stored = null;
                    Iterator<MusicGroup> it2 = storedAlbums.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            MusicGroup next2 = it2.next();
                            if (Intrinsics.areEqual(next2.getName(), this.groupName)) {
                                stored = next2;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // A group present in the loaded config but absent from the stored one is not
                    // added; only existing stored groups get updated.
                    MusicGroup storedGroup = (MusicGroup) stored;
                    if (storedGroup != null) {
                        // Only the music list is carried over; the stored group's other fields
                        // stay as they were.
                        storedGroup.setMusicList(group.getMusicList());
                        // The config is fetched again for saving; if this returns null, the edited
                        // group is not saved.
                        AppConfigBean currentConfig = appConfigManager.getAppConfigBean();
                        if (currentConfig != null) {
                            appConfigManager.saveConfig(currentConfig);
                        }
                    }
                }
            }
        }
    }
}
