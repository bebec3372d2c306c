/*
 * Shows template preview videos one below another, opened through Companion.start. initViews reads
 * the category and start index from the launch intent and fills the shared templates list from the
 * remote config or the effect cache. It then wires the adapter, snap helper and scroll listeners,
 * and may show a once-a-day rating dialog. currentModel marks the template in view and is read by
 * the toolbar, share and editor paths. playerView lets the lifecycle methods pause, resume and
 * release playback, and isResumed tracks whether the screen is in front.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.mediation.AdProvider;
import app.analytics.AnalyticsKt;
import app.data.media.SnapScrollListener;
import app.data.media.TemplateFiles;
import app.data.media.TemplateStore;
import app.listener.PlayerRecycleListener;
import app.listener.RateCloseClickListener;
import app.listener.RateDialogClickListener;
import app.listener.RatingStarClickHandler;
import app.listener.TemplateChildAttachListener;
import app.listener.TemplateGuideRunnable;
import app.listener.TemplatePagerSnapHelper;
import app.listener.TemplateSelectListener;
import app.listener.VideoAutoPlayScrollListener;
import app.music.TemplateEffectCache;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.ui.adapter.TemplatePreviewAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.ScoreModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.model.config.UIConfig;
import com.taltarix.sliderget.view.customized_view.CustomRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.PreviewClickHandler;
import unnamed.RatingStarClickListener;

/**
 * Vertical pager of template preview videos. The permission callbacks below act on request codes
 * 1 and 2.
 */
public final class TemplateShowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public static final Companion Companion = new Companion(null);
    /**
     * Weak reference to the player view that resumePlayer, onPause and onDestroy act on; it may be
     * null, so every reader checks both the reference and its target.
     */
    public WeakReference<PlayerView> playerView;
    /**
     * Read from the intent extra is_from_frofile; when true, the adapter's autoPlay is turned off.
     */
    public boolean isFromProfile;
    /**
     * Template in view; it starts as the item at the launch index and stays null if initViews
     * finishes early.
     */
    public TemplateEffectModel currentModel;
    /**
     * Id-to-view cache, created on first use by findViewCached.
     */
    public HashMap viewCache14;
    /**
     * Filled once in initViews and handed to the adapter as the same list object, so the adapter
     * and this activity share its contents.
     */
    public final ArrayList<TemplateEffectModel> templates = new ArrayList<>();
    /**
     * Created on the first getAdapter call through the shared factory, which builds an empty
     * TemplatePreviewAdapter.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(TemplateShowActivity$AdapterFactory.INSTANCE);
    /**
     * Holds the isVip2 value seen at the end of initViews; onResume compares against it.
     */
    public boolean wasRated;
    /**
     * True between onResume and onPause; the download callback in openTemplateEditor opens the
     * photo screen only while it is set.
     */
    public boolean isResumed;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 1 opens the next screen for the current template directly, by type: 0 goes
        // to ChoosePhotoActivity, 1 to MattingTemplateSuggestionActivity, and any other type or a
        // null model opens nothing. Code 2 goes through openTemplateEditor, which may download the
        // template first. Other codes are ignored.
        switch (requestCode) {
            case 1:
                TemplateEffectModel model = this.currentModel;
                if (model != null) {
                    if (model.getTemplateType() != 0) {
                        model.getTemplateType();
                        if (model.getTemplateType() == 1) {
                            Intent intent = new Intent(this, MattingTemplateSuggestionActivity.class);
                            intent.putExtra("fromWhere", "PreviewTryClick");
                            intent.putExtra("EFFECT_BEAN", model);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, ChoosePhotoActivity.class);
                        intent.putExtra("fromWhere", "PreviewTryClick");
                        intent.putExtra("EFFECT_BEAN", model);
                        startActivity(intent);
                    }
                }
                return;
            case 2:
                openTemplateEditor();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Both known request codes show the same denial toast; other codes do nothing.
        switch (requestCode) {
            case 1:
                TemplateStore.showToast("Permissions Denied");
                break;
            case 2:
                TemplateStore.showToast("Permissions Denied");
                break;
        }
    }

    /** The view cache under the name its listeners call. */
    public View _$_findCachedViewById(int id) {
        return findViewCached(id);
    }

    @Override
    public View findViewCached(int i) {
        if (this.viewCache14 == null) {
            this.viewCache14 = new HashMap();
        }
        // A lookup that finds no view stores null, which this check treats as a miss, so that
        // lookup is repeated on each call.
        View view = (View) this.viewCache14.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache14.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_show;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void initData() {
        ((ImageView) findViewCached(R.id.iv_back)).setOnClickListener(new TemplateShowActivity$ToolbarClickListener(0, this));
        ((ImageView) findViewCached(R.id.iv_like)).setOnClickListener(new TemplateShowActivity$ToolbarClickListener(1, this));
        ((ImageView) findViewCached(R.id.iv_share)).setOnClickListener(new TemplateShowActivity$ShareClickListener(this));
    }

    @Override
    public boolean shouldShowPadding() {
        return false;
    }

    /**
     * The first call builds the adapter through the lazy field; later calls return the same
     * instance.
     */
    public final TemplatePreviewAdapter getAdapter() {
        return (TemplatePreviewAdapter) this.adapter$delegate.getValue();
    }

    /**
     * Turns play-when-ready back on for the current player so playback continues; it does nothing
     * while the reference, the view or the player is null.
     */
    public final void resumePlayer() {
        WeakReference<PlayerView> weakReference = this.playerView;
        if (weakReference != null) {
            PlayerView view = weakReference.get();
            if (view != null) {
                Player player = view.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * Refreshes the name label and the like icon from currentModel. With no model, the label is
     * cleared; with no model or no template id, the null like state counts as not liked and the
     * icon shows ic_dislike.
     */
    public final void updateViewState() {
        TextView textView = (TextView) findViewCached(R.id.tv_effect_name);
        TemplateEffectModel templateEffectModel = this.currentModel;
        Boolean isLiked = null;
        textView.setText(templateEffectModel != null ? templateEffectModel.getName() : null);
        ImageView likeView = (ImageView) findViewCached(R.id.iv_like);
        TemplateEffectModel templateEffectModel2 = this.currentModel;
        if (templateEffectModel2 != null) {
            String templateId = templateEffectModel2.getTemplateId();
            if (templateId != null) {
                isLiked = TemplateStore.INSTANCE.isLikeTemplate(templateId);
            }
        }
        likeView.setImageResource(Intrinsics.areEqual(isLiked, Boolean.TRUE) ? R.drawable.ic_like : R.drawable.ic_dislike);
    }

    @Override
    public void initViews() {
        boolean noListName;
        String templateListName = null;
        String stringExtra = getIntent().getStringExtra("template_list");
        // An absent extra and an empty one both count as no list name.
        if (stringExtra == null || stringExtra.length() == 0) {
            noListName = true;
        } else {
            noListName = false;
        }
        if (noListName) {
            // Fall back to the first non-null category key of the remote config
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (appConfigBean != null) {
                TemplateList premoment_config = appConfigBean.getPremoment_config();
                if (premoment_config != null) {
                    HashMap<String, List<TemplateEffectModel>> categoryMap = premoment_config.getCategoryMap();
                    if (categoryMap != null) {
                        Object key = null;
                        // HashMap iteration order is unspecified, so which category becomes the
                        // fallback is not fixed by insertion order.
                        for (Map.Entry<String, List<TemplateEffectModel>> entry : categoryMap.entrySet()) {
                            key = entry.getKey();
                            if (key != null) {
                                break;
                            }
                        }
                        templateListName = (String) key;
                    }
                }
            }
        } else {
            templateListName = getIntent().getStringExtra("template_list");
        }
        this.isFromProfile = getIntent().getBooleanExtra("is_from_frofile", false);
        HashMap<String, List<TemplateEffectModel>> categoryMap2 = null;
        // Type 0 reads categories from the remote config; any other type reads them from
        // TemplateEffectCache.
        if (getIntent().getIntExtra("type", 0) == 0) {
            AppConfigBean appConfigBean2 = AppConfigManager.INSTANCE.getAppConfigBean();
            if (appConfigBean2 != null) {
                TemplateList premoment_config2 = appConfigBean2.getPremoment_config();
                if (premoment_config2 != null) {
                    categoryMap2 = premoment_config2.getCategoryMap();
                }
            }
        } else {
            categoryMap2 = TemplateEffectCache.templateEffects;
        }
        // If either value is null, this throws NullPointerException before any view is set up.
        Intrinsics.checkNotNull(categoryMap2);
        Intrinsics.checkNotNull(templateListName);
        // A name missing from the map, or one mapping to null, leaves templates empty, which
        // finishes the screen below.
        if (categoryMap2.containsKey(templateListName)) {
            List<TemplateEffectModel> list = categoryMap2.get(templateListName);
            if (list != null) {
                this.templates.addAll(list);
            }
        }
        // A missing index extra defaults to 0.
        int intExtra = getIntent().getIntExtra("index", 0);
        // An empty list closes the screen and skips the rating check after this block.
        if (this.templates.size() == 0) {
            finish();
            return;
        } else {
            // An index past the end falls back to the first item; for example, index 5 with 3
            // templates shows item 0.
            if (intExtra >= this.templates.size()) {
                intExtra = 0;
            }
            this.currentModel = this.templates.get(intExtra);
            CustomRecyclerView customRecyclerView = (CustomRecyclerView) findViewCached(R.id.rv_template_video);
            TemplatePreviewAdapter adapter2 = getAdapter();
            adapter2.autoPlay = !this.isFromProfile;
            ArrayList<TemplateEffectModel> arrayList = this.templates;
            adapter2.templates = arrayList;
            adapter2.notifyDataSetChanged();
            // The three item hooks share one handler class, told apart by the codes 0, 1 and 2.
            adapter2.onItemSelected = new PreviewClickHandler(0, this);
            adapter2.onItemAction = new PreviewClickHandler(1, this);
            adapter2.onItemDownload = new PreviewClickHandler(2, this);
            customRecyclerView.setAdapter(adapter2);
            CustomRecyclerView customRecyclerView2 = (CustomRecyclerView) findViewCached(R.id.rv_template_video);
            // Orientation 1 is RecyclerView.VERTICAL, and false keeps the order unreversed. The
            // scroll to the start index comes after this, because RecyclerView hands
            // scrollToPosition to its layout manager.
            customRecyclerView2.setLayoutManager(new LinearLayoutManager(this, 1, false));
            ((CustomRecyclerView) findViewCached(R.id.rv_template_video)).scrollToPosition(intExtra);
            // The same snap helper instance is attached to the list and also given to
            // SnapScrollListener, so the listener receives the helper that does the snapping.
            TemplatePagerSnapHelper templatePagerSnapHelper = new TemplatePagerSnapHelper(this);
            templatePagerSnapHelper.attachToRecyclerView((CustomRecyclerView) findViewCached(R.id.rv_template_video));
            ((CustomRecyclerView) findViewCached(R.id.rv_template_video)).addOnScrollListener(new SnapScrollListener(templatePagerSnapHelper, new TemplateSelectListener(this)));
            ((CustomRecyclerView) findViewCached(R.id.rv_template_video)).setRecyclerListener(PlayerRecycleListener.INSTANCE);
            ((CustomRecyclerView) findViewCached(R.id.rv_template_video)).addOnScrollListener(new VideoAutoPlayScrollListener(this));
            ((CustomRecyclerView) findViewCached(R.id.rv_template_video)).addOnChildAttachStateChangeListener(new TemplateChildAttachListener(this));
            ((ConstraintLayout) findViewCached(R.id.root_view)).post(new TemplateGuideRunnable(this));
        }
        // The rating block runs only when the remote ui_config enables the rate window for
        // templates and isRated is false.
        AppConfigBean appConfigBean3 = AppConfigManager.INSTANCE.getAppConfigBean();
        if (appConfigBean3 != null) {
            UIConfig uiConfig = appConfigBean3.getUi_config();
            if (uiConfig != null) {
                Boolean isShowRateWindowInTemplate = uiConfig.getRateWindowClickTemplate();
                if (isShowRateWindowInTemplate != null && isShowRateWindowInTemplate.booleanValue()) {
                    SharedPrefs prefs = SharedPrefs.INSTANCE;
                    if (!AppPrefs.isRated.getValue(prefs, AppPrefs.delegates[6])) {
                        // The rating dialog may show once on the first template entry of a new day
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(AppPrefs.lastEntryForScore.getValue(prefs, AppPrefs.delegates[10])));
                        // The year and the day of the year are compared together.
                        int lastEntryDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
                        // A stored time of 0 means no earlier entry. -1 never equals a real
                        // day value, so the first entry counts as a new day.
                        if (AppPrefs.lastEntryForScore.getValue(prefs, AppPrefs.delegates[10]) == 0L) {
                            lastEntryDay = -1;
                        }
                        calendar.setTime(new Date(System.currentTimeMillis()));
                        // DAY_OF_YEAR is at most 366, below the factor 1000, so two different days
                        // never share a value; day 45 of year Y gives Y*1000+45.
                        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
                        if (lastEntryDay != today) {
                            // On a new day the flag is raised. The entry time below is saved on
                            // every pass, so a later entry on the same day finds lastEntryDay
                            // equal to today and skips both steps.
                            AppPrefs.showInTemplate.setValue(prefs, AppPrefs.delegates[11], true);
                        }
                        AppPrefs.lastEntryForScore.setValue(prefs, AppPrefs.delegates[10], System.currentTimeMillis());
                        if (lastEntryDay != today) {
                            if (AppPrefs.showInTemplate.getValue(prefs, AppPrefs.delegates[11])) {
                                // The flag is cleared before the dialog is built, so another
                                // new-day raise is needed before the dialog can show again.
                                AppPrefs.showInTemplate.setValue(prefs, AppPrefs.delegates[11], false);
                                ScoreModel.INSTANCE.setHasShowInTemplate(true);
                                AnalyticsKt.trackRateInterImpression(EventLogger.INSTANCE, "TemplatePreview");
                                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null, false);
                                Dialog dialog = new Dialog(this, R.style.BaseDialog);
                                dialog.setContentView(inflate);
                                dialog.setCanceledOnTouchOutside(false);
                                Window window = dialog.getWindow();
                                Intrinsics.checkNotNull(window);
                                WindowManager.LayoutParams attributes = window.getAttributes();
                                // Gravity 17 is Gravity.CENTER; the window is fixed at 280 by 368
                                // dp, converted to pixels for the current density.
                                attributes.gravity = 17;
                                attributes.width = SizeUtils.dp2px(280.0f);
                                attributes.height = SizeUtils.dp2px(368.0f);
                                Window window2 = dialog.getWindow();
                                Intrinsics.checkNotNull(window2);
                                window2.setAttributes(attributes);
                                dialog.create();
                                dialog.show();
                                // The int and boolean refs start at 0 and false and are shared by
                                // the star handler and the submit listener, so a change made by
                                // one is seen by the other.
                                Ref.IntRef intRef = new Ref.IntRef();
                                intRef.element = 0;
                                Ref.BooleanRef booleanRef = new Ref.BooleanRef();
                                booleanRef.element = false;
                                Button button = (Button) inflate.findViewById(R.id.rate_button);
                                button.setText(inflate.getContext().getString(R.string.submit));
                                // This one star handler is shared by all five star buttons, each
                                // passing its own index, 0 for the first through 4 for the fifth.
                                RatingStarClickHandler starClickHandler = new RatingStarClickHandler(inflate, intRef, booleanRef, this, dialog);
                                ((Button) inflate.findViewById(R.id.rate_button)).setOnClickListener(new RateDialogClickListener(inflate, intRef, booleanRef, this, dialog));
                                ((ImageButton) inflate.findViewById(R.id.ib_star1)).setOnClickListener(new RatingStarClickListener(0, starClickHandler));
                                ((ImageButton) inflate.findViewById(R.id.ib_star2)).setOnClickListener(new RatingStarClickListener(1, starClickHandler));
                                ((ImageButton) inflate.findViewById(R.id.ib_star3)).setOnClickListener(new RatingStarClickListener(2, starClickHandler));
                                ((ImageButton) inflate.findViewById(R.id.ib_star4)).setOnClickListener(new RatingStarClickListener(3, starClickHandler));
                                ((ImageButton) inflate.findViewById(R.id.ib_star5)).setOnClickListener(new RatingStarClickListener(4, starClickHandler));
                                ((ImageView) inflate.findViewById(R.id.iv_close)).setOnClickListener(new RateCloseClickListener(this, dialog));
                            }
                        }
                    }
                }
            }
        }
        // Stored for onResume, which refreshes the list when isVip2 has become true since this
        // point.
        this.wasRated = AppPrefs.isVip2(SharedPrefs.INSTANCE);
        updateViewState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WeakReference<PlayerView> weakReference = this.playerView;
        Object view = null;
        if (weakReference != null) {
            view = weakReference.get();
        }
        ExoPlayer videoPlayer = view instanceof ExoPlayer ? (ExoPlayer) view : null;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        TemplatePreviewAdapter adapter2 = getAdapter();
        if (adapter2 != null) {
            // Each player still reachable through the adapter's weak references is released;
            // players already collected are skipped.
            Iterable<WeakReference<Player>> iterable = adapter2.playerRefs;
            if (iterable != null) {
                for (WeakReference<Player> weakReference2 : iterable) {
                    Player videoPlayer2 = weakReference2.get();
                    if (videoPlayer2 != null) {
                        videoPlayer2.release();
                    }
                }
            }
        }
        // The ad provider is forwarded the same lifecycle events as this screen in onPause,
        // onResume and onDestroy.
        AdProvider adProvider = AdManager.provider;
        if (adProvider != null) {
            adProvider.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before playback is paused, so a download that finishes while the screen is
        // hidden does not open the photo screen.
        this.isResumed = false;
        WeakReference<PlayerView> weakReference = this.playerView;
        if (weakReference != null) {
            PlayerView view = weakReference.get();
            if (view != null) {
                Player player = view.getPlayer();
                if (player != null) {
                    // Pausing keeps the player and its position, so resumePlayer can continue from
                    // the same point on return.
                    player.setPlayWhenReady(false);
                }
            }
        }
        AdProvider adProvider = AdManager.provider;
        if (adProvider != null) {
            adProvider.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the result to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens the editor for the current template. If its config.json is already present, it goes
     * straight to the screen for the template's type, as permission code 1 does; otherwise it
     * downloads the template and leaves the next step to the callback.
     */
    public final void openTemplateEditor() {
        TemplateEffectModel templateEffectModel = this.currentModel;
        if (templateEffectModel != null) {
            // The path is the effect key of the template name followed by //config.json; only the
            // presence of this file is checked.
            if (!TemplateFiles.INSTANCE.exists(TemplateStore.INSTANCE.toEffectKey(templateEffectModel.getName()) + "//config.json")) {
                TemplateEffectModel templateEffectModel2 = this.currentModel;
                if (templateEffectModel2 != null) {
                    // Opens the editor once the download finishes, if the template is still shown
                    final class DownloadFinishedCallback extends Lambda<Unit> implements Function2<TemplateEffectModel, Integer, Unit> {
                        DownloadFinishedCallback() {
                            super(2);
                        }

                        @Override
                        public Unit invoke(TemplateEffectModel model, Integer progress) {
                            // The callback acts only if the same model is still current (compared
                            // with equals), the activity is not destroyed and it is resumed.
                            // Scrolling away or leaving cancels the jump to the editor but not the
                            // event below.
                            if (Intrinsics.areEqual(TemplateShowActivity.this.currentModel, model) && !TemplateShowActivity.this.isDestroyed()) {
                                TemplateShowActivity activity = TemplateShowActivity.this;
                                if (activity.isResumed) {
                                    TemplateEffectModel shownModel = activity.currentModel;
                                    if (shownModel != null) {
                                        // The download path always opens ChoosePhotoActivity,
                                        // whatever the template type.
                                        ChoosePhotoActivity.start(activity, shownModel, "PreviewTryClick");
                                    }
                                }
                            }
                            // The logged name is read from currentModel at callback time, so it
                            // may belong to a different template than the one downloaded.
                            TemplateEffectModel current = TemplateShowActivity.this.currentModel;
                            String name;
                            if (current == null || (name = current.getName()) == null) {
                                name = "";
                            }
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("MaterialName", name);
                            EventSink eventSink = EventLogger.sink;
                            if (eventSink != null) {
                                eventSink.track("PreviewInterDownloadSuccess", params);
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    templateEffectModel2.downloadTemplate(new DownloadFinishedCallback());
                }
            } else {
                TemplateEffectModel templateEffectModel3 = this.currentModel;
                if (templateEffectModel3 != null) {
                    if (templateEffectModel3.getTemplateType() != 0) {
                        templateEffectModel3.getTemplateType();
                        if (templateEffectModel3.getTemplateType() == 1) {
                            Intent intent = new Intent(this, MattingTemplateSuggestionActivity.class);
                            intent.putExtra("fromWhere", "PreviewTryClick");
                            intent.putExtra("EFFECT_BEAN", templateEffectModel3);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, ChoosePhotoActivity.class);
                        intent.putExtra("fromWhere", "PreviewTryClick");
                        intent.putExtra("EFFECT_BEAN", templateEffectModel3);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        // wasRated keeps the value set in initViews, so once isVip2 turns true, every later resume
        // refreshes the list again.
        if (this.wasRated != AppPrefs.isVip2(SharedPrefs.INSTANCE) && AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            CustomRecyclerView customRecyclerView = (CustomRecyclerView) findViewCached(R.id.rv_template_video);
            RecyclerView.Adapter adapter2 = customRecyclerView.getAdapter();
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
        }
        // Playback restarts on every resume, after any list refresh.
        resumePlayer();
        AdProvider adProvider = AdManager.provider;
        if (adProvider != null) {
            adProvider.onResume();
        }
    }

    /**
     * The highlight action is passed to TemplateStore.runOnce under the key showPreviewGuide.
     */
    public final void showGuideView(View guideHighlightView) {
        TemplateStore.runOnce(SharedPrefs.INSTANCE, "showPreviewGuide", new TemplateShowActivity$GuideHighlightAction(this, guideHighlightView));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Fills defaults from mask bits: 2 sets the category name to empty, 4 sets index 0, 8 sets
         * type 0, and 0x40 sets isFromProfile false; fromWhere and materialName have no default.
         * For example, mask 0x0C makes the index and type 0 and passes the rest through.
         */
        public static void start$default(Companion companion, Context context, String templateCategoryName, int index, int type,
                String fromWhere, String materialName, boolean isFromProfile, int mask) {
            companion.start(context, (mask & 2) != 0 ? "" : templateCategoryName, (mask & 4) != 0 ? 0 : index,
                    (mask & 8) != 0 ? 0 : type, fromWhere, materialName, (mask & 0x40) != 0 ? false : isFromProfile);
        }

        /**
         * Logs the impression before launching; the extras index, template_list, type and
         * is_from_frofile are the keys that initViews reads back.
         */
        public final void start(Context context, String templateCategoryName, int index, int type, String fromWhere,
                String materialName, boolean isFromProfile) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("EntranceName", fromWhere);
            params.put("MaterialName", materialName);
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.track("PreviewInterImpression", params);
            }
            Intent intent = new Intent(context, TemplateShowActivity.class);
            intent.putExtra("index", index);
            // An empty category name here makes initViews fall back to the first config category
            // it finds.
            intent.putExtra("template_list", templateCategoryName);
            intent.putExtra("type", type);
            intent.putExtra("is_from_frofile", isFromProfile);
            context.startActivity(intent);
        }
    }
}
