/*
 * Launcher screen that plays a bundled video while it loads the remote app config and billing
 * data, then opens HomeActivity. onCreate sets up the player and trims cached files. It then reads
 * product ids from the config AppConfigManager already holds, queries purchases, and fetches a
 * fresh config with a 7-second timeout. When that fetch ends, by success or by error, it rebuilds
 * the set of unlockable templates and starts a billing connection whose product mapping has a
 * 3-second timeout. tryNavigateHome opens the home screen once navigationAllowed, configLoaded and
 * an unset homeOpened line up, and several listener classes receive this activity as a constructor
 * argument.
 */
package com.taltarix.sliderget.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import com.app.core.data.storage.StoragePaths;
import app.listener.FileLastModifiedComparator;
import app.listener.IgnoreErrorConsumer;
import app.listener.ProductsMapper;
import app.listener.PurchaseQueryConsumer;
import app.listener.SkuDetailsConsumer;
import app.listener.SplashErrorConsumer;
import app.listener.SplashPlayerListener;
import app.listener.SplashRunnable;
import app.billing.BillingHelper;
import app.billing.ProductSku;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.torvinor.bossconfiglib.BossApi;
import com.torvinor.bossconfiglib.BossParams;
import com.shixing.sxvideoengine.License;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.CouldUnlockedModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.IapConfig;
import com.taltarix.sliderget.model.config.LicenseConfig;
import com.taltarix.sliderget.model.config.TemplateList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/** Launcher Activity **/
public final class SplashActivity extends AppCompatActivity {
    /**
     * Used only as the lower bound checked before the cache-trim loop.
     */
    public static final int ZERO_INDEX = 0;

    /**
     * Created in onCreate, paused and resumed with the lifecycle, and stopped and released in
     * onDestroy.
     */
    public ExoPlayer player;
    /**
     * Holds the subscription to the billing chain started in the config doFinally step, and stays
     * null when billingClient is null.
     */
    public Disposable configDisposable;
    /**
     * Starts true. On the first run of a version the once-per-key callback below clears it, and the
     * end of the config chain (SplashRunnable or SplashErrorConsumer) sets it again.
     */
    public boolean navigationAllowed = true;
    /**
     * One of the three flags tryNavigateHome checks; it is not assigned anywhere in this class.
     */
    public boolean configLoaded;
    /**
     * Set by tryNavigateHome just before it starts HomeActivity. Once it is true, later navigation
     * calls do nothing, and a late config result goes to saveConfig instead of becoming the
     * current bean.
     */
    public boolean homeOpened;

    /**
     * Built in onCreate from the config's public key; its connection is ended in onDestroy.
     */
    public BillingHelper billingClient;
    /**
     * Both lists are filled from the stored config before the fetch: the lifetime item id goes
     * here, and the yearly and monthly ids go to the subscription list.
     */
    public final ArrayList<String> lifetimeProductIds = new ArrayList<>();
    public final ArrayList<String> subscriptionProductIds = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any Throwable from setup, checked or not, is passed to rethrow and thrown again
        // unchanged.
        try {
            // No-op callbacks for the completion and subscription slots of the four-argument
            // subscribe calls below.
            Consumer<Object> onSubscribe = Functions.emptyConsumer();
            Action onComplete = Functions.EMPTY_ACTION;

            super.onCreate(savedInstanceState);

            // A launcher start that is not the task root closes itself
            if (!isTaskRoot()) {
                if (getIntent() != null) {
                    Intent intent = getIntent();
                    String action = intent.getAction();
                    // Both the LAUNCHER category and the MAIN action must match; any other intent
                    // that reaches a non-root splash carries on with normal setup.
                    if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intrinsics.areEqual(Intent.ACTION_MAIN, action)) {
                        finish();
                        return;
                    }
                }
            }
            setContentView(R.layout.activity_splash);

            // Resets the value behind showAdTimestampDelegate to 0 on every launch that gets this
            // far.
            AppPrefs.showAdTimestampDelegate.setValue(SharedPrefs.INSTANCE, AppPrefs.properties[13], 0L);

            // The display cutout mode field exists from API 28; SHORT_EDGES lets the window draw
            // into a cutout on the short screen edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = getWindow();
                Intrinsics.checkNotNullExpressionValue(window, "window");
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                Window window2 = getWindow();
                Intrinsics.checkNotNullExpressionValue(window2, "window");
                window2.setAttributes(params);
            }

            // Passing false asks for the non-light status bar style, so the bar's icons are not
            // drawn dark.
            BarUtils.setStatusBarLightMode(this, false);

            this.player = new ExoPlayer.Builder(this).build();

            PlayerView playerView = (PlayerView) _$_findCachedViewById(R.id.player_view);
            Intrinsics.checkNotNullExpressionValue(playerView, "player_view");
            playerView.setPlayer(player);
            // Playback is switched on here and by onResume, and off by onPause, with the same
            // setPlayWhenReady call.
            ExoPlayer currentPlayer = player;
            if (currentPlayer != null) {
                currentPlayer.setPlayWhenReady(true);
            }

            // The video comes from a raw resource bundled with the app, so playback needs no
            // network.
            Uri splashUri = RawResourceDataSource.buildRawResourceUri(R.raw.splash);
            currentPlayer = player;
            if (currentPlayer != null) {
                currentPlayer.setMediaItem(MediaItem.fromUri(splashUri));
                currentPlayer.prepare();
            }
            currentPlayer = player;
            if (currentPlayer != null) {
                SplashPlayerListener playerListener = new SplashPlayerListener(this);
                currentPlayer.addListener(playerListener);
            }

            // The event is sent with an empty parameter map, and it is dropped if no sink has been
            // set.
            HashMap<String, Object> eventParams = new HashMap<>();
            EventSink sink = EventLogger.sink;
            if (sink != null) {
                sink.logEvent("OpenApp", eventParams);
            }

            try {
                // Each launch removes the clip, temp and share working folders under the app root.
                String path = AppFileManager.getRootPath();

                FileUtils.delete(path + "/clip");
                FileUtils.delete(path + "/temp");
                FileUtils.delete(path + "/share/");

                String result = StoragePaths.getAppDownloadCacheDirPath();
                File file = new File(result);
                // listFiles returns null when the path is not a readable directory; reading length
                // then throws a NullPointerException, which the catch below turns into a log line.
                File[] filesInDir = file.listFiles();

                // Sort the files and delete all but the last five
                int keepSize = 5;
                int num = filesInDir.length;
                if (num > keepSize) {
                    // deleteIndex is the last index to delete, so num - keepSize entries are
                    // removed. With 8 files, deleteIndex is 2 and indices 0, 1 and 2 go, leaving
                    // the last 5 in FileLastModifiedComparator's order.
                    int deleteIndex = num - keepSize - 1;
                    Intrinsics.checkNotNullExpressionValue(filesInDir, "filesInDir");
                    if (filesInDir.length > 1) {
                        ArraysKt.sortWith(filesInDir, new FileLastModifiedComparator<>());
                    }
                    if (deleteIndex >= ZERO_INDEX) {
                        for (int i = 0; i <= deleteIndex; i++) {
                            File f = filesInDir[i];
                            FileUtils.delete(f);
                            if (i == deleteIndex) {
                                break;
                            }
                        }

                    }
                }
            } catch (Exception exception) {
                // A failure anywhere in the cleanup is only logged, so startup continues; a null
                // message is logged as unknown error.
                String msg = exception.getLocalizedMessage();
                Log.e("SplashActivity", msg == null ? "unknown error" : msg);
            }

            // The key carries the app version code, so each version uses its own key. The callback
            // clears the stored config and makes tryNavigateHome wait for the config chain.
            TemplateStore.runOnce(SharedPrefs.INSTANCE,
                    new StringBuilder("OnlyOnceWaitConfig").append(AppUtils.getAppVersionCode()).toString(),
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            AppConfigManager.INSTANCE.clearConfig();
                            navigationAllowed = false;
                            return Unit.INSTANCE;
                        }
                    });

            // These reads run after runOnce, so they see whatever config AppConfigManager holds at
            // that point, not the one about to be fetched. A null anywhere along the bean,
            // iap_config, item and product id chain skips that id.
            AppConfigBean bean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (bean != null) {
                IapConfig iapConfig = bean.getIap_config();
                if (iapConfig != null) {
                    ProductSku yearlyItem = iapConfig.getYearlyItem();
                    if (yearlyItem != null) {
                        String productId = yearlyItem.getProductId();
                        if (productId != null) {
                            subscriptionProductIds.add(productId);
                        }
                    }
                }
            }

            bean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (bean != null) {
                IapConfig iapConfig = bean.getIap_config();
                if (iapConfig != null) {
                    ProductSku monthlyItem = iapConfig.getMonthlyItem();
                    if (monthlyItem != null) {
                        String productId = monthlyItem.getProductId();
                        if (productId != null) {
                            subscriptionProductIds.add(productId);
                        }
                    }
                }
            }

            bean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (bean != null) {
                IapConfig iapConfig = bean.getIap_config();
                if (iapConfig != null) {
                    ProductSku lifetimeItem = iapConfig.getLifetimeItem();
                    if (lifetimeItem != null) {
                        String productId = lifetimeItem.getProductId();
                        if (productId != null) {
                            lifetimeProductIds.add(productId);
                        }
                    }
                }
            }

            String publicKey = null;
            bean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (bean != null) {
                IapConfig iapConfig = bean.getIap_config();
                if (iapConfig != null) {
                    publicKey = iapConfig.getPublicKey();
                }
            }

            // With no stored public key, the helper is built with an empty string instead of null.
            if (publicKey == null) {
                publicKey = "";
            }
            billingClient = new BillingHelper(this, publicKey);

            // Subscribed before the config fetch starts. Results are delivered on the main thread,
            // and errors go to IgnoreErrorConsumer.
            Observable purchases = billingClient.queryPurchases().observeOn(AndroidSchedulers.mainThread());
            if (purchases != null) {
                purchases.subscribe(new PurchaseQueryConsumer<>(this), IgnoreErrorConsumer.INSTANCE, onComplete, onSubscribe);
            }

            Observable configSource;
            // The boss_server_param string resource picks the source. The value dev uses
            // getDebugConfig with the debug flag set, and any other value uses getConfig under the
            // app environment. Both request the same list of config sections.
            if (Intrinsics.areEqual(getString(R.string.boss_server_param), "dev")) {
                BossParams bossParams = new BossParams("YOUR_APP_ID", "1", "dev", "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config,music_source_config");
                configSource = new BossApi<AppConfigBean>(getString(R.string.server_base_url), true).getDebugConfig(bossParams, AppConfigBean.class);
            } else {
                BossParams bossParams = new BossParams("YOUR_APP_ID", "1", "app", "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config,music_source_config");
                configSource = new BossApi<AppConfigBean>(getString(R.string.server_base_url), false).getConfig(bossParams, AppConfigBean.class);
            }

            // The fetch is limited to 7 seconds. The action given to doFinally rebuilds the unlock set
            // from whichever bean is current, then connects billing.
            configSource.timeout(7L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                    // doFinally sits after observeOn, so this runs on the main thread. It runs
                    // after the success consumer or after ConfigErrorHandler, and so it reads the
                    // bean that step left current.
                    @Override
                    public final void run() {
                        HashSet<String> s = new HashSet<>();

                        AppConfigBean bean = AppConfigManager.INSTANCE.getAppConfigBean();
                        if (bean != null) {
                            TemplateList premomentConfig = bean.getPremoment_config();
                            if (premomentConfig != null) {
                                Iterable items = premomentConfig.getItems();
                                if (items != null) {
                                    for (Object element : items) {
                                        TemplateEffectModel t = (TemplateEffectModel) element;
                                        // A template enters the set when its couldUnlock value is
                                        // 1 and TemplateStore does not report it as unlocked. For
                                        // templates A (1, locked), B (1, unlocked) and C (0), the
                                        // set is {A}.
                                        if (t.getCouldUnlock() == 1 && !(TemplateStore.INSTANCE.isUnlocked(t.getTemplateId()))) {
                                            s.add(t.getTemplateId());
                                        }
                                    }
                                }
                            }

                        }

                        // The set is replaced even when it is empty, which happens when there is
                        // no bean or no template list.
                        CouldUnlockedModel.INSTANCE.setCouldUnlockedSet(s);

                        BillingHelper helper = billingClient;
                        Disposable disposable = null;
                        if (helper != null) {
                            Observable connection = helper.startServiceConnection2();
                            // flatMap with delayErrors false and no concurrency limit maps each
                            // connection emission through ProductsMapper.
                            Observable mapped = connection.flatMap(new ProductsMapper<>(SplashActivity.this), false, Integer.MAX_VALUE);
                            if (mapped != null) {
                                // If no item arrives within 3 seconds of subscribing or of the
                                // previous item, the chain errors into SplashErrorConsumer; normal
                                // completion runs SplashRunnable.
                                Observable timed = mapped.timeout(3L, TimeUnit.SECONDS);
                                if (timed != null) {
                                    Observable observed = timed.observeOn(AndroidSchedulers.mainThread());
                                    if (observed != null) {
                                        disposable = observed.subscribe(SkuDetailsConsumer.INSTANCE, new SplashErrorConsumer<>(SplashActivity.this), new SplashRunnable(SplashActivity.this));
                                    }
                                }
                            }
                        }

                        SplashActivity.this.configDisposable = disposable;
                    }
            }).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        AppConfigBean appConfigBean = (AppConfigBean) o;
                        // A result that arrives after home has opened goes to saveConfig instead
                        // of becoming the current bean, and no License is initialised for it.
                        if (homeOpened) {
                            AppConfigManager.INSTANCE.saveConfig(appConfigBean);
                        } else {
                            AppConfigManager manager = AppConfigManager.INSTANCE;
                            manager.setAppConfigBean(appConfigBean);
                            LicenseConfig licenseConfig = appConfigBean.getLicense_config();
                            if (licenseConfig != null) {
                                String newLicense = licenseConfig.getNew_license();
                                if (newLicense != null) {
                                    // The license is initialised from the fetched config; its hash
                                    // code and validity are only logged.
                                    License lic = License.init(newLicense);
                                    int hashCode = lic.hashCode();
                                    Intrinsics.checkNotNullExpressionValue(lic, "lic");
                                    StringBuilder message = new StringBuilder();
                                    message.append(hashCode);
                                    message.append(", onCreate:fetch ");
                                    message.append(lic.isValid());
                                    Log.e("wttt", message.toString());
                                }
                            }

                            Log.d("buildConfig", "onCreate: ");
                        }
                        // buildNewTag is called on whatever bean is current after the branch
                        // above, so it also runs when the fetched bean went to saveConfig.
                        AppConfigBean currentBean = AppConfigManager.INSTANCE.getAppConfigBean();
                        if (currentBean != null) {
                            TemplateList appConfig = currentBean.getPremoment_config();
                            if (appConfig != null) {
                                appConfig.buildNewTag();
                            }
                        }
                        // The last-entry time is stored only on a successful fetch;
                        // ConfigErrorHandler does not touch it.
                        AppPrefs.lastEntryDelegate.setValue(SharedPrefs.INSTANCE, AppPrefs.properties[4], System.currentTimeMillis());
                    }
            }, ConfigErrorHandler.INSTANCE, onComplete, onSubscribe);
        } catch (Throwable throwable) {
            // rethrow never returns; its return type only lets this line be written as a throw
            // statement.
            throw rethrow(throwable);
        }

    }

    /**
     * Back is ignored while the splash runs, because super is not called.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExoPlayer currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.stop();
        }

        currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.release();
        }

        BillingHelper helper = billingClient;
        if (helper != null) {
            helper.endConnection();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayer currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ExoPlayer currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Opens HomeActivity only when navigationAllowed and configLoaded are true and homeOpened is
     * still false. homeOpened is set before the intent starts, so a second caller finds it true
     * and returns. The intent carries from_where as false, and the splash then finishes so it is
     * not left on the back stack.
     */
    public static final void tryNavigateHome(SplashActivity activity) {
        if (activity.navigationAllowed && !activity.homeOpened && activity.configLoaded) {
            activity.homeOpened = true;
            Boolean fromWhere = Boolean.FALSE;
            Intrinsics.checkNotNullParameter(activity, "context");
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("from_where", fromWhere);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    /**
     * Looks each id up once and caches the view. A null result is stored too, but get then returns
     * null, so that id is looked up again on the next call.
     */
    public View _$_findCachedViewById(int targetId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(targetId);
        if (view == null) {
            view = this.findViewById(targetId);
            viewCache.put(targetId, view);
        }

        return view;
    }

    public HashMap viewCache;

    /**
     * Throws the given Throwable as it is, checked or not: the cast to T is unchecked and erased,
     * so nothing wraps it. The RuntimeException return type exists only so callers can write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
