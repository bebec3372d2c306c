package com.taltarix.sliderget.view.activity;

import a0.y.c.j;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import b0.j.b.c.d1.f;
import b0.j.b.c.j1.c;
import b0.j.b.c.l1.a0_2;
import b0.j.b.c.l1.l;
import b0.j.b.c.l1.n;
import b0.j.b.c.l1.p;
import b0.j.b.c.l1.s;
import b0.j.b.c.m1.e;
import b0.j.b.c.x;
import b0.j.b.c.x0;
import b0.j.b.c.z;

import com.app.core.data.AppFileManager;
import app.data.media.TemplateStore;
import com.app.core.data.storage.StoragePaths;
import app.listener.FileLastModifiedComparator;
import app.listener.IgnoreErrorConsumer;
import app.listener.ProductsMapper;
import com.app.core.ui.listener.PurchaseQueryConsumer;
import com.app.core.ui.listener.SkuDetailsConsumer;
import com.app.core.ui.listener.SplashErrorConsumer;
import app.listener.SplashPlayerListener;
import com.app.core.ui.listener.SplashRunnable;
import app.billing.BillingHelper;
import app.billing.ProductSku;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import com.facebook.internal.f0.h;
import com.google.android.exoplayer2.ui.PlayerView;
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

import l0.a.i;
import l0.a.r.b;
import l0.a.u.b.a;

/** Launcher Activity **/
public final class SplashActivity extends AppCompatActivity {
    public static final int ZERO_INDEX = 0;

    public x0 player;
    public b configDisposable;
    /**
     * Starts true. The once-per-key callback below clears it, and after that tryNavigateHome never
     * opens home from this instance.
     */
    public boolean navigationAllowed = true;
    public boolean configLoaded;
    /**
     * Set just before HomeActivity starts. Once it is true, a later config result is only saved,
     * not applied.
     */
    public boolean homeOpened;

    public BillingHelper billingClient;
    public final ArrayList<String> lifetimeProductIds = new ArrayList<>();
    public final ArrayList<String> subscriptionProductIds = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // These two are passed as the subscribe and complete callbacks of both o(...)
            // subscriptions below.
            l0.a.t.b<Object> onSubscribe = a.d_4;
            l0.a.t.a onComplete = a.c;

            super.onCreate(savedInstanceState);

            // A launcher start that is not the task root closes itself
            if (!isTaskRoot()) {
                if (getIntent() != null) {
                    Intent intent = getIntent();
                    String action = intent.getAction();
                    if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && j.a(Intent.ACTION_MAIN, action)) {
                        finish();
                        return;
                    }
                }
            }
            setContentView(R.layout.activity_splash);

            // The ad timestamp preference is reset to 0 on every launch that gets past the
            // task-root check.
            AppPrefs.showAdTimestampDelegate.setValue(SharedPrefs.INSTANCE, AppPrefs.properties[13], 0L);

            // The cutout mode exists only from API 28 (P). It lets the splash video draw into the
            // short-edge cutout area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = getWindow();
                j.d(window, "window");
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                Window window2 = getWindow();
                j.d(window2, "window");
                window2.setAttributes(params);
            }

            a0.a.a.a.w0.l.j1.a.w0(this, false);

            f drmSessionManager = f.a;
            z renderersFactory = new z(this);
            c trackSelector = new c(this);
            x loadControl = new x();
            n bandwidthMeter = n.i(this);
            // onCreate runs on the main thread, so myLooper is normally the main looper. The
            // fallback covers a null result.
            Looper mainLooper = Looper.myLooper();
            if (mainLooper == null) {
                mainLooper = Looper.getMainLooper();
            }

            e clock = e.a;
            b0.j.b.c.a1.a analyticsCollector = new b0.j.b.c.a1.a(clock);

            h.o(true);
            this.player = new x0(this, renderersFactory, trackSelector, loadControl, drmSessionManager, bandwidthMeter, analyticsCollector, clock, mainLooper);

            PlayerView playerView = (PlayerView) _$_findCachedViewById(R.id.player_view);
            j.d(playerView, "player_view");
            playerView.setPlayer(player);
            // Playback is switched on here and by onResume, and off by onPause, with the same n
            // call.
            x0 currentPlayer = player;
            if (currentPlayer != null) {
                currentPlayer.n(true);
            }

            a0_2 rawDataSource = new a0_2(this);
            Uri splashUri = a0_2.g(R.raw.splash);
            rawDataSource.b(new l(splashUri, 0));

            p dataSourceFactory = new p(this, b0.j.b.c.m1.z.p(this, "ExoTest"));
            b0.j.b.c.e1.e extractorsFactory = new b0.j.b.c.e1.e();
            s errorPolicy = new s();
            Uri splashSourceUri = rawDataSource.f;
            b0.j.b.c.h1.s splashMediaSource = new b0.j.b.c.h1.s(splashSourceUri, dataSourceFactory, extractorsFactory, drmSessionManager, errorPolicy, null, 1048576, null);
            currentPlayer = player;
            if (currentPlayer != null) {
                currentPlayer.a(splashMediaSource);
            }
            currentPlayer = player;
            if (currentPlayer != null) {
                SplashPlayerListener playerListener = new SplashPlayerListener(this);
                currentPlayer.Q();
                currentPlayer.c.h_3.addIfAbsent(new b0.j.b.c.s.a(playerListener));
            }

            HashMap<String, Object> eventParams = new HashMap<>();
            EventSink sink = EventLogger.sink;
            if (sink != null) {
                sink.logEvent("OpenApp", eventParams);
            }

            try {
                // The clip, temp and share folders under the app root are wiped on every launch.
                String path = AppFileManager.rootPath;

                FileUtils.deleteDir(path + "/clip");
                FileUtils.deleteDir(path + "/temp");
                FileUtils.deleteDir(path + "/share/");

                String result = StoragePaths.getAppDownloadCacheDirPath();
                File file = new File(result);
                // A missing or unreadable directory gives null here. The exception that follows
                // lands in the catch below and is only logged.
                File[] filesInDir = file.listFiles();

                // Sort the files and delete all but the last five
                int keepSize = 5;
                int num = filesInDir.length;
                if (num > keepSize) {
                    // deleteIndex is the last index removed, so num - 5 files go. With 8 files,
                    // indices 0 to 2 are deleted and 5 remain. The kept five are the last ones in
                    // FileLastModifiedComparator order.
                    int deleteIndex = num - keepSize - 1;
                    j.d(filesInDir, "filesInDir");
                    if (filesInDir.length > 1) {
                        a0.u.f.U(filesInDir, new FileLastModifiedComparator<>());
                    }
                    if (deleteIndex >= ZERO_INDEX) {
                        for (int i = 0; i <= deleteIndex; i++) {
                            File f = filesInDir[i];
                            FileUtils.deleteFile(f);
                            if (i == deleteIndex) {
                                break;
                            }
                        }

                    }
                }
            } catch (Exception exception) {
                // Cleanup failures are logged and never stop the splash.
                String msg = exception.getLocalizedMessage();
                Log.e("SplashActivity", msg == null ? "unknown error" : msg);
            }

            // The key carries the app version code, so each version uses its own key. The callback
            // clears the stored config and blocks tryNavigateHome for this instance.
            b0.k.a.a.b.h.b.r(SharedPrefs.INSTANCE,
                    new StringBuilder("OnlyOnceWaitConfig").append(AppUtils.getAppVersionCode()).toString(),
                    new a0.y.b.a<a0.s>() {
                        @Override
                        public a0.s invoke() {
                            AppConfigManager.INSTANCE.clearConfig();
                            navigationAllowed = false;
                            return a0.s.a;
                        }
                    });

            // Product IDs come from the config already held before the fetch, and a null at any
            // level skips that entry. Yearly is added before monthly.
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

            // BillingHelper always gets a non-null key, falling back to the empty string when no
            // config holds one.
            if (publicKey == null) {
                publicKey = "";
            }
            billingClient = new BillingHelper(this, publicKey);

            // Purchases are queried at once, before the fetch. Errors from this query go to
            // IgnoreErrorConsumer.
            i purchases = billingClient.queryPurchases().m(l0.a.q.a.a.a());
            if (purchases != null) {
                purchases.o(new PurchaseQueryConsumer<>(this), IgnoreErrorConsumer.instance, onComplete, onSubscribe);
            }

            i configSource;
            // The boss_server_param string resource selects the dev or app environment. Both
            // request the same config sections.
            if (j.a(getString(R.string.boss_server_param), "dev")) {
                BossParams bossParams = new BossParams("YOUR_APP_ID", "1", "dev", "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config,music_source_config");
                configSource = new BossApi<AppConfigBean>("https://config.example/api/", true).getDebugConfig(bossParams, AppConfigBean.class);
            } else {
                BossParams bossParams = new BossParams("YOUR_APP_ID", "1", "app", "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config,music_source_config");
                configSource = new BossApi<AppConfigBean>("https://config.example/api/", false).getConfig(bossParams, AppConfigBean.class);
            }

            // The fetch is limited to 7 seconds. The action given to f rebuilds the unlock set
            // from whichever bean is current, then connects billing.
            configSource.r(7L, TimeUnit.SECONDS).q(l0.a.v.a.b).m(l0.a.q.a.a.a()).f(new l0.a.t.a() {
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
                                        // Only templates with couldUnlock == 1 that TemplateStore
                                        // does not yet report as unlocked enter the set.
                                        if (t.getCouldUnlock() == 1 && !(TemplateStore.INSTANCE.isUnlocked(t.getTemplateId()))) {
                                            s.add(t.getTemplateId());
                                        }
                                    }
                                }
                            }

                        }

                        CouldUnlockedModel.INSTANCE.setCouldUnlockedSet(s);

                        BillingHelper helper = billingClient;
                        b disposable = null;
                        if (helper != null) {
                            i connection = helper.connect();
                            i mapped = connection.h(new ProductsMapper<>(SplashActivity.this), false, Integer.MAX_VALUE);
                            if (mapped != null) {
                                // Product details are requested through ProductsMapper with a
                                // 3-second limit.
                                i timed = mapped.r(3L, TimeUnit.SECONDS);
                                if (timed != null) {
                                    i observed = timed.m(l0.a.q.a.a.a());
                                    if (observed != null) {
                                        disposable = observed.n(SkuDetailsConsumer.INSTANCE, new SplashErrorConsumer<>(SplashActivity.this), new SplashRunnable(SplashActivity.this));
                                    }
                                }
                            }
                        }

                        // Stays null when there is no billing helper or any step returns null.
                        SplashActivity.this.configDisposable = disposable;
                    }
            }).o(new l0.a.t.b() {
                    @Override
                    public void accept(Object o) {
                        AppConfigBean appConfigBean = (AppConfigBean) o;
                        // Once home has opened, the fresh config only goes through saveConfig. The
                        // in-memory bean and the license stay as they were.
                        if (homeOpened) {
                            AppConfigManager.INSTANCE.saveConfig(appConfigBean);
                        } else {
                            AppConfigManager manager = AppConfigManager.INSTANCE;
                            manager.setAppConfigBean(appConfigBean);
                            LicenseConfig licenseConfig = appConfigBean.getLicense_config();
                            if (licenseConfig != null) {
                                String newLicense = licenseConfig.getNew_license();
                                if (newLicense != null) {
                                    // The license is initialised from the fetched config, and only
                                    // when home has not opened yet.
                                    License lic = License.init(newLicense);
                                    int hashCode = lic.hashCode();
                                    j.d(lic, "lic");
                                    StringBuilder message = new StringBuilder();
                                    message.append(hashCode);
                                    message.append(", onCreate:fetch ");
                                    message.append(lic.isValid());
                                    Log.e("wttt", message.toString());
                                }
                            }

                            Log.d("buildConfig", "onCreate: ");
                        }
                        // This reads the current in-memory bean. After home has opened, that is
                        // still the earlier one.
                        AppConfigBean currentBean = AppConfigManager.INSTANCE.getAppConfigBean();
                        if (currentBean != null) {
                            TemplateList appConfig = currentBean.getPremoment_config();
                            if (appConfig != null) {
                                appConfig.buildNewTag();
                            }
                        }
                        // The last-entry time is written on every successful fetch, even when the
                        // config was only saved.
                        AppPrefs.lastEntryDelegate.setValue(SharedPrefs.INSTANCE, AppPrefs.properties[4], System.currentTimeMillis());
                    }
            }, ConfigErrorHandler.INSTANCE, onComplete, onSubscribe);
        } catch (Throwable throwable) {
            // The caught throwable is rethrown unchanged, checked or not, without wrapping.
            throw rethrow(throwable);
        }

    }

    /**
     * Back is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before the billing helper. Both are null-checked, since onCreate
        // may have ended before creating them.
        x0 currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.O(false);
        }

        currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.release();
        }

        BillingHelper helper = billingClient;
        if (helper != null) {
            helper.release();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        x0 currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.n(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        x0 currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.n(true);
        }
    }

    /**
     * Home opens only when navigation is allowed, config has loaded and home has not opened yet.
     * homeOpened is set before startActivity, so a second call does nothing.
     */
    public static final void tryNavigateHome(SplashActivity activity) {
        if (activity.navigationAllowed && !activity.homeOpened && activity.configLoaded) {
            activity.homeOpened = true;
            Boolean fromWhere = Boolean.FALSE;
            j.e(activity, "context");
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("from_where", fromWhere);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    public View _$_findCachedViewById(int targetId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A null result is stored but reads back as null, so a missing view is looked up again on
        // each call.
        View view = (View) viewCache.get(targetId);
        if (view == null) {
            view = this.findViewById(targetId);
            viewCache.put(targetId, view);
        }

        return view;
    }

    public HashMap viewCache;

    /**
     * Generic erasure lets a checked Throwable leave without a throws clause. The RuntimeException
     * return type is never produced; it only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
