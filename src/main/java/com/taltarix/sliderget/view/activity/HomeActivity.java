/*
 * Runs the home screen. Three tab fragments share one container and are switched by hiding and
 * showing them, while search pages are pushed onto the back stack. Gift and VIP banner overlays
 * are tied to reward-ad readiness. onCreate must run first: it finds or adds the fragments by tag,
 * wires the click listeners, builds the ad provider from the remote config and works out whether
 * today is a new calendar day. onResume then applies VIP changes and, only on the PREMOMENT tab,
 * either shows the big gift or schedules a reward check. Gift state is shared between
 * isGiftPending, isNewDay and a persisted first-launch-for-gift flag, which showBigGiftIfReady,
 * hideBigGift and onDestroy reset.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;

import com.airbnb.lottie.LottieAnimationView;
import app.data.media.TemplateStore;
import app.fragments.MyStoryFragment;
import app.fragments.PremomentFragment;
import app.search.ui.SearchFragment;
import app.search.ui.TrendSearchFragment;
import app.fragments.UpdatesFragment;
import app.listener.CloseClickListener;
import app.listener.RewardAdListener;
import app.listener.RewardAdRunnable;
import app.listener.RewardTryClickListener;
import app.listener.SearchPage;
import app.listener.ShowPremomentFragmentAction;
import app.album.QueryAlbumViewModel;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.BooleanPrefDelegate;
import app.prefs.store.LongPrefDelegate;
import app.prefs.store.SharedPrefs;
import app.ads.AdManager;
import app.ads.AdPlacement;
import app.ads.AdType;
import app.ads.LoadAdAction;
import app.ads.mediation.AdProvider;
import app.ads.mediation.MaxAdProvider;
import app.billing.ProductSku;
import app.billing.PurchaseActivity2;
import app.billing.PurchaseResult;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.CouldUnlockedModel;
import com.taltarix.sliderget.model.GotoAnotherPageModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.IapConfig;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.model.config.VideoAdConfig;
import com.taltarix.sliderget.model.config.VideoPlacementId;
import com.taltarix.sliderget.view.customized_view.CustomTabView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import unnamed.HomeTabClickListener;
import unnamed.RewardClickListener;

/**
 * As a PurchaseActivity2 subclass it answers getProducts and getSkuType and receives purchase
 * outcomes in onPurchaseResult.
 */
public final class HomeActivity extends PurchaseActivity2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a view id to its view for _$_findCachedViewById; it stays null until the first lookup
     * creates it.
     */
    public HashMap _$_findViewCache;
    /**
     * Nothing is looked up until getViewModel is first called; after that the same
     * QueryAlbumViewModel instance is returned.
     */
    public final Lazy viewModel$delegate;
    /**
     * Holds the tag of the fragment last passed to switchFragment. onCreate's tab highlight reads
     * it, and onResume runs its gift logic only while it equals PREMOMENT.
     */
    public String currentTab;
    /**
     * Loaded in onCreate from the first-launch-for-gift preference. While true, the big gift waits
     * until another page has been visited.
     */
    public boolean isGiftPending;
    /**
     * True when the previous recorded entry fell on a different calendar day. It lets the big gift
     * appear before any other page is visited, until hideBigGift or showRewardAd clears it.
     */
    public boolean isNewDay;
    /**
     * The three tab fragments are set in onCreate. switchFragment hides all of them, so each must
     * be assigned before it is called.
     */
    public PremomentFragment premomentFragment;
    public MyStoryFragment myStoryFragment;
    public UpdatesFragment updatesFragment;
    /**
     * VIP state captured in onCreate; onResume compares the current state against it to notice a
     * purchase.
     */
    public boolean wasVip;

    public HomeActivity() {
        // The store and the factory both come from this activity, so the ViewModel is scoped to it
        // and outlives configuration changes.
        DefaultViewModelFactoryProvider factoryProducer = new DefaultViewModelFactoryProvider(this);
        viewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(QueryAlbumViewModel.class),
                new ViewModelStoreProvider(this), factoryProducer);
        currentTab = "PREMOMENT";
    }

    public final QueryAlbumViewModel getViewModel() {
        return (QueryAlbumViewModel) viewModel$delegate.getValue();
    }

    /**
     * Builds a non-cancelable progress dialog, shows it, then stretches its window to the display
     * size. If the window exists but the window manager or display is null, point stays at 0,0 and
     * the layout is set to 0 by 0.
     */
    public final Dialog createProgressDialog() {
        Dialog dialog = new Dialog(this, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_progressbar);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.show();
        Point point = new Point();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager windowManager = window.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getSize(point);
                }
            }
        }

        Window window1 = dialog.getWindow();
        if (window1 != null) {
            window1.setLayout(point.x, point.y);
        }

        return dialog;
    }

    public final boolean isUnlockSetEmpty() {
        Set<String> couldUnlockedSet = CouldUnlockedModel.INSTANCE.getCouldUnlockedSet();
        // A null set counts as not empty, so the gift checks treat an unknown set as still having
        // something to unlock.
        return couldUnlockedSet != null && couldUnlockedSet.size() == 0;
    }

    /**
     * Marks only the tab whose id equals tabId as SELECTED; an id that matches none of the three
     * leaves every tab unselected.
     */
    public final void selectTab(int tabId) {
        ((CustomTabView) _$_findCachedViewById(R.id.tab_templates))
                .setState(tabId == R.id.tab_templates ? CustomTabView.State.SELECTED : CustomTabView.State.UNSELECTED);
        ((CustomTabView) _$_findCachedViewById(R.id.tab_updates))
                .setState(tabId == R.id.tab_updates ? CustomTabView.State.SELECTED : CustomTabView.State.UNSELECTED);
        ((CustomTabView) _$_findCachedViewById(R.id.tab_mystory))
                .setState(tabId == R.id.tab_mystory ? CustomTabView.State.SELECTED : CustomTabView.State.UNSELECTED);
    }

    public final void setNavigationBarVisibility(int visibility) {
        LinearLayout navigationBar = (LinearLayout) _$_findCachedViewById(R.id.navigation_bar);
        // visibility takes View constants: 0 visible, 4 invisible (space kept), 8 gone.
        navigationBar.setVisibility(visibility);
    }

    /**
     * Returns true when the big gift was shown, so callers skip the small gift. A pending first
     * gift appears only after another page was visited. If it is still pending but no page was
     * visited, this returns false without checking the new-day case. The new-day gift appears only
     * if no other page was visited yet.
     */
    public final boolean showBigGiftIfReady() {
        if (isGiftPending) {
            Log.d("wttt", "showBigCloseGift: ");
            if (GotoAnotherPageModel.INSTANCE.getHasGotoAnotherFragOrActivity()) {
                Group giftGroup = (Group) _$_findCachedViewById(R.id.group_gif);
                if (giftGroup != null) {
                    ViewKt.setVisible(giftGroup, false);
                }

                Group bigGiftGroup = (Group) _$_findCachedViewById(R.id.group_gif_big);
                bigGiftGroup.setVisibility(0);
                // Consuming the first gift both in prefs and in memory stops it from reappearing
                // on a later resume or launch.
                AppPrefs.setFirstLaunchForGift(SharedPrefs.INSTANCE, false);
                isGiftPending = false;
                return true;
            }
        } else if (isNewDay && !GotoAnotherPageModel.INSTANCE.getHasGotoAnotherFragOrActivity()) {
            Group giftGroup = (Group) _$_findCachedViewById(R.id.group_gif);
            if (giftGroup != null) {
                ViewKt.setVisible(giftGroup, false);
            }

            Group bigGiftGroup = (Group) _$_findCachedViewById(R.id.group_gif_big);
            // Unlike the pending branch, this leaves isNewDay set, so the daily gift can show
            // again until it is closed or its ad is started.
            bigGiftGroup.setVisibility(0);
            return true;
        }

        return false;
    }

    public final void switchFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.hide(premomentFragment).hide(myStoryFragment).hide(updatesFragment).show(fragment)
                .commitAllowingStateLoss();
        // String.valueOf turns a missing tag into the text "null". A fragment added with tag
        // UPDATES makes currentTab UPDATES, which disables onResume's gift logic.
        currentTab = String.valueOf(fragment.getTag());
    }

    // The small gift is shown only after another page was visited, a reward ad is ready,
    // the user is not VIP, something can still be unlocked and the big gift is hidden.
    public final void updateGiftVisibility() {
        Group giftGroup = (Group) _$_findCachedViewById(R.id.group_gif);
        if (giftGroup != null) {
            boolean hasGotoAnotherFragOrActivity = GotoAnotherPageModel.INSTANCE.getHasGotoAnotherFragOrActivity();
            boolean visible = true;
            if (hasGotoAnotherFragOrActivity) {
                AdProvider provider = AdManager.provider;
                // A null provider counts as no ready reward ad.
                if ((provider != null ? provider.isAdReady(AdType.REWARD) : false)
                        && !AppPrefs.isVip2(SharedPrefs.INSTANCE) && !isUnlockSetEmpty()) {
                    Group bigGiftGroup = (Group) _$_findCachedViewById(R.id.group_gif_big);
                    // When the big gift is visible (0), the small one is hidden so the two never
                    // show together.
                    if (bigGiftGroup.getVisibility() == 0) {
                        visible = false;
                    }
                } else {
                    visible = false;
                }
            } else {
                visible = false;
            }
            ViewKt.setVisible(giftGroup, visible);
        }
    }

    /**
     * VIP users always get the banner gone (8) whatever show says. For everyone else, show picks
     * visible (0) or gone.
     */
    public static final void updateVipBanner(HomeActivity activity, boolean show) {
        if (AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            LottieAnimationView banner = (LottieAnimationView) activity._$_findCachedViewById(R.id.iv_vip_banner);
            banner.setVisibility(8);
        } else if (show) {
            LottieAnimationView banner = (LottieAnimationView) activity._$_findCachedViewById(R.id.iv_vip_banner);
            banner.setVisibility(0);
        } else {
            LottieAnimationView banner = (LottieAnimationView) activity._$_findCachedViewById(R.id.iv_vip_banner);
            banner.setVisibility(8);
        }
    }

    /**
     * Closes the big gift and consumes both the daily and the first-launch gift state. The small
     * gift then depends only on ad readiness, VIP state and the unlock set; unlike
     * updateGiftVisibility, it does not require a visit to another page.
     */
    public static final void hideBigGift(HomeActivity activity) {
        activity.isNewDay = false;
        SharedPrefs prefs = SharedPrefs.INSTANCE;
        AppPrefs.setFirstLaunchForGift(prefs, false);
        activity.isGiftPending = false;
        Group bigGiftGroup = (Group) activity._$_findCachedViewById(R.id.group_gif_big);
        bigGiftGroup.setVisibility(8);
        Group giftGroup = (Group) activity._$_findCachedViewById(R.id.group_gif);
        if (giftGroup != null) {
            AdProvider provider = AdManager.provider;
            ViewKt.setVisible(giftGroup, (provider != null ? provider.isAdReady(AdType.REWARD) : false)
                    && !AppPrefs.isVip2(prefs) && !activity.isUnlockSetEmpty());
        }
    }

    public static final void showRewardAd(HomeActivity activity) {
        // Clearing isNewDay first keeps the daily big gift from returning on the next resume.
        activity.isNewDay = false;
        // A mutable boolean shared with RewardAdListener, starting as false.
        Ref.BooleanRef rewardFlag = new Ref.BooleanRef();
        rewardFlag.element = false;
        HashMap map = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("RewardGiftImpression", map);
        }
        AdManager.INSTANCE.showAd(AdType.REWARD, new RewardAdListener(activity, rewardFlag), true);
    }

    /**
     * Logs an impression, then shows a non-cancelable, centred, full-display dialog with the
     * template's cover. Its try button receives the template's index in the total category list.
     */
    public static final void showUnlockedTemplateDialog(HomeActivity activity, TemplateEffectModel model) {
        HashMap map = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("RewardGiftInterImpression", map);
        }
        Dialog dialog = new Dialog(activity, R.style.BaseDialogWithOpacity);
        dialog.setContentView(R.layout.dialog_unlocked_template);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.show();
        Point point = new Point();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager windowManager = window.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getSize(point);
                }
            }
        }
        Window window1 = dialog.getWindow();
        List list = null;
        WindowManager.LayoutParams attributes;
        if (window1 != null) {
            attributes = window1.getAttributes();
        } else {
            attributes = null;
        }
        if (attributes != null) {
            // 17 is Gravity.CENTER. The changed attributes take effect only through setAttributes
            // below, and when the window is null both steps are skipped.
            attributes.gravity = 17;
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setLayout(point.x, point.y);
        }
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            window3.setAttributes(attributes);
        }
        // Decodes a square bitmap; a model width of 540, for example, requests 540 by 540 with a
        // centre crop.
        Glide.with(activity).asBitmap().load(model.getPreviewCoverUrl()).centerCrop().override(model.getWidth(), model.getWidth())
                .into((ImageView) dialog.findViewById(R.id.iv_template_preview));
        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
        if (appConfigBean != null) {
            TemplateList premoment_config = appConfigBean.getPremoment_config();
            if (premoment_config != null) {
                HashMap<String, List<TemplateEffectModel>> categoryMap = premoment_config.getCategoryMap();
                if (categoryMap != null) {
                    list = categoryMap.get("total");
                }
            }
        }
        Ref.IntRef position = new Ref.IntRef();
        // Without a loaded total list the index is 0. A model absent from the list gives -1 from
        // indexOf, which is passed on unchanged.
        position.element = list != null ? list.indexOf(model) : 0;
        ((Button) dialog.findViewById(R.id.btn_try_now))
                .setOnClickListener(new RewardTryClickListener(dialog, "total", position, activity, model));
        ((ImageView) dialog.findViewById(R.id.iv_close_unlockedTemplate)).setOnClickListener(new CloseClickListener(dialog));
    }

    /** The view cache under the name its listeners call. */
    public View findViewCached(int id) {
        return _$_findCachedViewById(id);
    }

    /**
     * Ids are boxed as Integer keys. A view that findViewById cannot find is stored as null, fails
     * the null check again, and is looked up anew on every call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }

        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public ArrayList<ProductSku> getProducts() {
        Intrinsics.throwUninitializedPropertyAccessException("productList");
        throw null;
    }

    /**
     * Returns the configured IAP public key, or an empty string when the config, its IAP section
     * or the key is null.
     */
    @Override
    public String getSkuType() {
        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
        if (appConfigBean != null) {
            IapConfig iap_config = appConfigBean.getIap_config();
            if (iap_config != null) {
                String publicKey = iap_config.getPublicKey();
                if (publicKey != null) {
                    return publicKey;
                }
            }
        }

        return "";
    }

    public final void navigateTo(SearchPage name, String searchText) {
        int ordinal = name.ordinal();
        Fragment fragment;
        // Ordinal 0 opens TrendSearchFragment and ignores searchText; ordinal 1 opens SearchFragment
        // with it; any other value throws.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }

            fragment = new SearchFragment(searchText);
        } else {
            fragment = new TrendSearchFragment(null, 1);
        }

        // replace removes the tab fragments from home_container. Because the transaction is on the
        // back stack, popping it puts them back.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).addToBackStack(null)
                .commit();
        LinearLayout navigationBar = (LinearLayout) _$_findCachedViewById(R.id.navigation_bar);
        // Invisible (4) rather than gone, so the layout keeps the space of the bar and the banner.
        navigationBar.setVisibility(4);
        LottieAnimationView banner = (LottieAnimationView) _$_findCachedViewById(R.id.iv_vip_banner);
        banner.setVisibility(4);
    }

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() == 0) {
            // With nothing to pop, the task is sent to the background instead of finishing the
            // activity.
            moveTaskToBack(true);
        } else {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name it pops every entry and returns
            // straight to the tabs.
            getSupportFragmentManager().popBackStack(null, 1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_home);
        SharedPrefs prefs = SharedPrefs.INSTANCE;
        // Captured once here; onResume compares against it to detect a later VIP purchase.
        wasVip = AppPrefs.isVip2(prefs);
        getIntent().getBooleanExtra("from_where", false);
        BooleanPrefDelegate firstLaunchPref = AppPrefs.isFirstLaunch;
        KProperty[] properties = AppPrefs.$$delegatedProperties;
        // The property object must be the one for isFirstLaunch in AppPrefs.$$delegatedProperties.
        // The flag is cleared before logging, so the first-launch event and the purchase screen
        // happen at most once.
        if (firstLaunchPref.getValue(prefs, properties[2])) {
            firstLaunchPref.setValue(prefs, properties[2], false);
            HashMap map = new HashMap();
            EventSink sink = EventLogger.sink;
            if (sink != null) {
                sink.logEvent("FirstLaunch", map);
            }
            if (!AppPrefs.isVip2(prefs)) {
                Intent intent = new Intent(this, FirstPurchaseActivity.class);
                intent.putExtra("FromWhere", "FirstLogin");
                startActivity(intent);
            }
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looking each fragment up by tag reuses the instances the FragmentManager restores after
        // recreation instead of adding duplicates. The tags STORY, UPDATES and PREMOMENT are also
        // the values currentTab takes.
        Fragment storyFragment = supportFragmentManager.findFragmentByTag("STORY");
        if (storyFragment == null) {
            MyStoryFragment newStoryFragment = myStoryFragment = new MyStoryFragment();
            supportFragmentManager.beginTransaction().add(R.id.home_container, newStoryFragment, "STORY")
                    .commitAllowingStateLoss();
        } else {
            myStoryFragment = (MyStoryFragment) storyFragment;
        }

        Fragment updatesTagFragment = supportFragmentManager.findFragmentByTag("UPDATES");
        if (updatesTagFragment == null) {
            UpdatesFragment newUpdatesFragment = updatesFragment = new UpdatesFragment();
            supportFragmentManager.beginTransaction().add(R.id.home_container, newUpdatesFragment, "UPDATES")
                    .commitAllowingStateLoss();
        } else {
            updatesFragment = (UpdatesFragment) updatesTagFragment;
        }

        Fragment premomentTagFragment = supportFragmentManager.findFragmentByTag("PREMOMENT");
        if (premomentTagFragment == null) {
            PremomentFragment newPremomentFragment = premomentFragment = new PremomentFragment();
            supportFragmentManager.beginTransaction().add(R.id.home_container, newPremomentFragment, "PREMOMENT")
                    .commitAllowingStateLoss();
        } else {
            premomentFragment = (PremomentFragment) premomentTagFragment;
        }

        Ref.BooleanRef premomentShown = new Ref.BooleanRef();
        premomentShown.element = false;
        // Only the action can change premomentShown. If it is still false after runOnce, the
        // updates fragment is shown instead.
        TemplateStore.runOnce(prefs, "firstShowPremomentOtherShowUpdates",
                new ShowPremomentFragmentAction(this, premomentShown));
        if (!premomentShown.element) {
            switchFragment(updatesFragment);
        }

        ((LottieAnimationView) _$_findCachedViewById(R.id.iv_vip_banner)).setOnClickListener(new RewardClickListener(0, this));
        ((LottieAnimationView) _$_findCachedViewById(R.id.view_gift)).setOnClickListener(new RewardClickListener(1, this));
        ((LottieAnimationView) _$_findCachedViewById(R.id.view_gift_big)).setOnClickListener(new RewardClickListener(2, this));
        ((ImageView) _$_findCachedViewById(R.id.iv_close_gift)).setOnClickListener(new RewardClickListener(3, this));
        ((ImageView) _$_findCachedViewById(R.id.iv_close_gift_big)).setOnClickListener(new RewardClickListener(4, this));
        ((Button) _$_findCachedViewById(R.id.btn_watch_ad_home)).setOnClickListener(new RewardClickListener(5, this));
        String tab = currentTab;
        // The hash picks a candidate and equals confirms it; a currentTab that is none of the
        // three names highlights no tab. For UPDATES, the first test passes, the second fails and
        // the equals check reaches selectTab(R.id.tab_updates).
        int hashCode = tab.hashCode();
        if (hashCode != 79233237) {
            if (hashCode != 483552426) {
                if (hashCode == 1702067779 && tab.equals("PREMOMENT")) {
                    selectTab(R.id.tab_templates);
                }
            } else if (tab.equals("UPDATES")) {
                selectTab(R.id.tab_updates);
            }
        } else if (tab.equals("STORY")) {
            selectTab(R.id.tab_mystory);
        }

        ((CustomTabView) _$_findCachedViewById(R.id.tab_updates)).setOnClickListener(new HomeTabClickListener(0, this));
        ((CustomTabView) _$_findCachedViewById(R.id.tab_templates)).setOnClickListener(new HomeTabClickListener(1, this));
        ((CustomTabView) _$_findCachedViewById(R.id.tab_mystory)).setOnClickListener(new HomeTabClickListener(2, this));
        // Receives at most one interstitial and one reward placement. Each comes from the first id
        // of its list, and a missing config section or null pid skips that ad type.
        ArrayList<AdPlacement> placements = new ArrayList<>();
        AppConfigManager manager = AppConfigManager.INSTANCE;
        AppConfigBean appConfigBean = manager.getAppConfigBean();
        if (appConfigBean != null) {
            VideoAdConfig video_ad_config = appConfigBean.getVideo_ad_config();
            if (video_ad_config != null) {
                List<VideoPlacementId> intPlacementIds = video_ad_config.getIntPlacementIds();
                if (intPlacementIds != null && !intPlacementIds.isEmpty()) {
                    // Only the first id is used; an empty list adds no placement.
                    VideoPlacementId placementId = intPlacementIds.get(0);
                    if (placementId != null) {
                        String pid = placementId.getPid();
                        if (pid != null) {
                            placements.add(new AdPlacement(AdType.INTERSTITIAL, pid));
                        }
                    }
                }
            }
        }

        AppConfigBean appConfigBean1 = manager.getAppConfigBean();
        if (appConfigBean1 != null) {
            VideoAdConfig video_ad_config = appConfigBean1.getVideo_ad_config();
            if (video_ad_config != null) {
                List<VideoPlacementId> rewardPlacementIds = video_ad_config.getRewardPlacementIds();
                if (rewardPlacementIds != null && !rewardPlacementIds.isEmpty()) {
                    VideoPlacementId placementId = rewardPlacementIds.get(0);
                    if (placementId != null) {
                        String pid = placementId.getPid();
                        if (pid != null) {
                            placements.add(new AdPlacement(AdType.REWARD, pid));
                        }
                    }
                }
            }
        }

        MaxAdProvider adProvider = new MaxAdProvider(this, placements);
        // AdManager keeps the context, prefs and provider in static fields, all assigned before
        // initialize is called. Mode 0 is Context.MODE_PRIVATE.
        AdManager.context = this;
        AdManager.prefs = getSharedPreferences("ad_shared_pref", 0);
        AdManager.provider = adProvider;
        adProvider.initialize(new LoadAdAction(adProvider));
        AppConfigBean appConfigBean2 = manager.getAppConfigBean();
        if (appConfigBean2 != null) {
            VideoAdConfig video_ad_config = appConfigBean2.getVideo_ad_config();
            if (video_ad_config != null) {
                List<VideoPlacementId> intPlacementIds = video_ad_config.getIntPlacementIds();
                if (intPlacementIds != null && !intPlacementIds.isEmpty()) {
                    VideoPlacementId placementId = intPlacementIds.get(0);
                    if (placementId != null) {
                        // The interval comes from the first interstitial placement's limit time;
                        // without one, AdManager.intervalSeconds is left as it was.
                        AdManager.intervalSeconds = placementId.getLimitTime();
                    }
                }
            }
        }

        // The property object must be the one for isFirstLaunchForGift in
        // AppPrefs.$$delegatedProperties.
        isGiftPending = AppPrefs.isFirstLaunchForGift.getValue(prefs, properties[7]);
        Calendar calendar = Calendar.getInstance();
        LongPrefDelegate lastEntryPref = AppPrefs.lastEntryForGift;
        // Year and day of year are combined into one value and compared: a last entry on the
        // 3rd and today the 4th, or the same day of month in another month, give isNewDay true.
        long lastEntry = lastEntryPref.getValue(prefs, properties[8]);
        calendar.setTime(new Date(lastEntry));
        // Day of year is at most 366, so multiplying the year by 1000 keeps the two parts apart.
        // In year Y, 1 February gives Y*1000 + 32. Calendar uses the device's default time zone.
        int lastDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        long currentTimeMillis = System.currentTimeMillis();
        calendar.setTime(new Date(currentTimeMillis));
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        long entryTime = System.currentTimeMillis();
        // Today's entry is stored before the comparison result is used, so the next launch
        // compares against this one.
        lastEntryPref.setValue(prefs, properties[8], entryTime);
        Log.d("Premoment", "isDurationLastOneDay: equals last:" + lastDay + ";;; this " + today);
        isNewDay = lastDay != today;
    }

    @Override
    public void onDestroy() {
        // The first-launch gift is consumed on destroy even if it was never shown. The provider is
        // destroyed, but AdManager.provider is not cleared here.
        super.onDestroy();
        isGiftPending = false;
        AppPrefs.setFirstLaunchForGift(SharedPrefs.INSTANCE, false);
        AdProvider provider = AdManager.provider;
        if (provider != null) {
            provider.destroy();
        }
    }

    @Override
    public void onPurchaseResult(PurchaseResult purchaseResult) {
        // A success only sets the VIP preference. The gift and banner views are hidden later, when
        // onResume sees VIP differ from wasVip.
        if (purchaseResult.getSuccess()) {
            AppPrefs.setVip(SharedPrefs.INSTANCE, true);
            TemplateStore.showToast("Purchase Success");
        } else {
            TemplateStore.showToast("Purchase Failed");
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        StringBuilder builder = new StringBuilder("onRestart: isRateded ");
        SharedPrefs prefs = SharedPrefs.INSTANCE;
        // Only logs the isRated preference, read through property index 6.
        Log.d("HomeActivity", builder.append(AppPrefs.isRated.getValue(prefs, AppPrefs.$$delegatedProperties[6])).toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPrefs prefs = SharedPrefs.INSTANCE;
        // True when the user is VIP now but was not at onCreate. Since wasVip is set only in
        // onCreate, this hides both gift groups (gone) and the banner (invisible) on every later
        // resume too.
        if (AppPrefs.isVip2(prefs) != wasVip && AppPrefs.isVip2(prefs)) {
            Group giftGroup = (Group) _$_findCachedViewById(R.id.group_gif);
            giftGroup.setVisibility(8);
            Group bigGiftGroup = (Group) _$_findCachedViewById(R.id.group_gif_big);
            bigGiftGroup.setVisibility(8);
            LottieAnimationView banner = (LottieAnimationView) _$_findCachedViewById(R.id.iv_vip_banner);
            banner.setVisibility(4);
        }

        // On the other tabs, both the impression event and all gift handling are skipped.
        if (!Intrinsics.areEqual(currentTab, "PREMOMENT")) {
            return;
        }

        HashMap map = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("MainInterImpression", map);
        }
        // A pending gift acts only if the user is not VIP, something is unlockable and a reward ad
        // is ready. The small gift is hidden first, then the big gift is tried, and the small gift
        // is re-evaluated if the big one did not show. If any condition fails, nothing changes.
        if (isGiftPending) {
            if (!AppPrefs.isVip2(prefs) && !isUnlockSetEmpty()) {
                AdProvider provider = AdManager.provider;
                if (provider != null ? provider.isAdReady(AdType.REWARD) : false) {
                    Group giftGroup = (Group) _$_findCachedViewById(R.id.group_gif);
                    if (giftGroup != null) {
                        ViewKt.setVisible(giftGroup, false);
                    }

                    if (!showBigGiftIfReady()) {
                        updateGiftVisibility();
                    }
                }
            }

        } else {
            Group giftGroup = (Group) _$_findCachedViewById(R.id.group_gif);
            if (giftGroup != null) {
                // 10000 ms is ten seconds. Each resume on this tab posts a new RewardAdRunnable,
                // and none are removed here.
                giftGroup.postDelayed(new RewardAdRunnable(this), 10000L);
            }

        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final void start(Context context, Boolean fromWhere) {
            Intent intent = new Intent(context, HomeActivity.class);
            // onCreate reads this same from_where key.
            intent.putExtra("from_where", fromWhere);
            context.startActivity(intent);
        }
    }
}
