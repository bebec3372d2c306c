package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import app.album.MusicAlbumLoadAction;
import app.album.MusicListSyncer;
import app.album.MusicViewModel;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.torvinor.bossconfiglib.BossApi;
import com.torvinor.bossconfiglib.BossParams;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.MusicGroup;
import com.taltarix.sliderget.utils.ApplicationUtil;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * 下拉刷新时重新拉取服务端配置并更新该分类的音乐列表
 */
public final class RefreshListener implements OnRefreshListener {

    /**
     * The category name that is refreshed. The musicGroup constructor argument is not kept.
     */
    public final String name;
    public final SelectMusicActivity activity;

    public RefreshListener(String name,
        SelectMusicActivity activity,
        MusicGroup musicGroup) {
        this.name = name;
        this.activity = activity;
    }

    public final void onRefresh() {
        SelectMusicActivity activity = this.activity;
        int refreshId = SelectMusicActivity.REFRESH_ID;
        MusicViewModel viewModel = activity.getViewModel();
        String name = this.name;
        // Throws NullPointerException at once if no view model is available, before any request is
        // built.
        Objects.requireNonNull(viewModel);
        Observable configSource;
        // The boss_server_param resource picks the channel. Only an exact "dev" uses the debug
        // config endpoint with its flag set to true.
        if (Intrinsics.areEqual(ApplicationUtil.getContext().getString(R.string.boss_server_param),
            "dev")) {
            // The same list of config keys is requested on both channels. Keep both lists in sync
            // when adding or removing a key.
            BossParams bossParams = new BossParams("YOUR_APP_ID", "1", "dev",
                "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config,music_source_config");
            configSource = new BossApi<AppConfigBean>(ApplicationUtil.getContext().getString(R.string.server_base_url), true)
                .getDebugConfig(bossParams, AppConfigBean.class);
        } else {
            BossParams bossParams2 = new BossParams("YOUR_APP_ID", "1", "app",
                "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config,music_source_config");
            configSource = new BossApi<AppConfigBean>(ApplicationUtil.getContext().getString(R.string.server_base_url), false)
                .getConfig(bossParams2, AppConfigBean.class);
        }
        // A new request is built on every pull. MusicListSyncer copies the category's list from the
        // result into the stored config; at the end MusicAlbumLoadAction publishes it to the view model.
        Observable observable = configSource.timeout(7L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally(new MusicAlbumLoadAction(viewModel, name));
        MusicListSyncer syncer = new MusicListSyncer<>(name);
        // The subscription result is not kept, so an earlier pull that is still running is not
        // cancelled by a new one. A failed pull still ends the refresh through doFinally.
        observable.doOnNext(syncer)
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}
