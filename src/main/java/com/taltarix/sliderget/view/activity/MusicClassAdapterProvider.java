/*
 * Builds the featured music-group adapter for LibraryMusicActivity's lazy classAdapter. It reads
 * the featured albums from the current app config and falls back to an empty list when the config,
 * its music-source section or the album list is missing.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.adapter.MusicGroupAdapter;

import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.MusicConfig;
import com.taltarix.sliderget.model.config.MusicGroup;

import java.util.ArrayList;
import java.util.List;

public final class MusicClassAdapterProvider extends Lambda<MusicGroupAdapter> implements Function0<MusicGroupAdapter> {
    /**
     * One stateless shared instance serves as the lazy factory; each invoke builds a new adapter.
     */
    public static final MusicClassAdapterProvider instance = new MusicClassAdapterProvider();

    public MusicClassAdapterProvider() {
        super(0);
    }

    @Override
    public MusicGroupAdapter invoke() {
        List<MusicGroup> list;
        MusicConfig musicSourceConfig;
        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
        // A null at any step of the chain gives an empty list, so the adapter is never handed null
        // and simply shows no groups.
        if (appConfigBean == null || (musicSourceConfig = appConfigBean.getMusic_source_config()) == null
                || (list = musicSourceConfig.getFeatureMusicAlbums()) == null) {
            list = new ArrayList<>();
        }
        return new MusicGroupAdapter(list);
    }
}
