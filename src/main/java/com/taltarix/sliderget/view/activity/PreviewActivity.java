/*
 * Preview and export screen for a finished slideshow: it plays the video in ExoPlayer and wires
 * the share, save, watermark, navigation and seek controls. Export takes one of two paths picked
 * by fromWhere. With fromWhere 0, the template is rendered from the intent's clips through
 * renderVideo, a cold Observable run on the IO scheduler, and the result is copied to the gallery
 * or shared. For any other value, the given video goes through the texture encoder in saveVideo,
 * and a progress subject drives the saving dialog. State such as outputPath, renderDialog,
 * shareTarget and watchedAd lives in public fields that the listener classes read and write, and
 * the button handlers rely on the template, player and videoPath that initViews fills.
 */
package com.taltarix.sliderget.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.ads.mediation.AdProvider;
import app.analytics.AnalyticsKt;
import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.data.media.VideoInfoUtils;
import app.gl.OrthoProjection;
import app.gl.encoder.TextureMovieEncoder;
import app.listener.AudioVideoMuxer;
import app.listener.NoOpConsumer;
import app.listener.PlayerEventListener;
import app.listener.RateClickListener;
import app.listener.RateCloseClickListener2;
import app.listener.RatingStarsUpdater;
import app.listener.RecordTickRunnable;
import app.listener.RecordVideoTask;
import app.listener.RenderErrorConsumer;
import app.listener.ShareTarget;
import app.listener.VideoExportTask;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.share.ShareUtils;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.ScoreModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.TemplateModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.model.config.UIConfig;
import com.taltarix.sliderget.view.customized_view.RingProgressBarWithText;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.Ref;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.DialogRunnable;
import unnamed.RatingStarsUpdateClickListener;

public final class PreviewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The fromWhere value for a screen opened with template clips to render. Any other value means
     * a ready video whose template is found by template_name.
     */
    public static final int DEFAULT_FROM_WHERE = 0;
    /**
     * VIP state captured in onCreate; onResume compares it with the current state to notice an
     * upgrade.
     */
    public boolean isPro;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged seeks
     * only during a touch drag.
     */
    public boolean isSeeking;
    /**
     * Clip files that RenderOnSubscribe sets as the template's replaceable paths. They stay empty
     * unless fromWhere is 0 and the intent carries clip_path_list.
     */
    public String[] clipPaths = new String[0];
    public Bitmap watermarkBitmap;
    /**
     * The video from the intent. It is played in the preview, and the non-zero fromWhere share and
     * save paths use it; a null value finishes the screen in initViews.
     */
    public String videoPath;
    public ExoPlayer player;
    public TemplateModel templateModel;
    public TemplateEffectModel template;
    /**
     * The saving dialog shown by the latest renderVideo call; RenderCompleteAction with index 0
     * dismisses it.
     */
    public Dialog renderDialog;
    public int fromWhere;
    /**
     * Path of the most recent template render, empty until renderVideo runs. Once it is set,
     * renderAndShare shares this file instead of rendering again.
     */
    public String outputPath = "";
    /**
     * The template_name extra, read only when fromWhere isn't 0. It is matched against config
     * template ids in initViews and in the create-new action.
     */
    public String templateName;
    /**
     * Prefix of rendered file names. It falls back to "unknown" when the template or its id is
     * null.
     */
    public String templateId = "";
    /**
     * Pixel size of the watermark used to place it. RenderOnSubscribe replaces it before
     * positioning, so 84x26 is only the starting value.
     */
    public Size watermarkSize;
    /**
     * saveVideo sets its viewport to the template's size, and that viewport gives the encoder its
     * width and height.
     */
    public final OrthoProjection cropRect;
    public Disposable disposable;
    /**
     * Set from the watched_ad extra or by WatermarkHideRunnable after a rewarded ad. When true,
     * the watermark icon is hidden and RenderOnSubscribe renders without the mark.
     */
    public boolean watchedAd;
    /**
     * Id-to-View map created on first use by findViewCached.
     */
    public HashMap viewCache;
    /**
     * Destination picked by the last share tap for fromWhere 0; shareToTarget reads it.
     */
    public ShareTarget shareTarget;

    public PreviewActivity() {
        new Size(0, 0);
        watermarkSize = new Size(84, 26);
        cropRect = new OrthoProjection();
    }

    /**
     * Copies sourcePath into a new MediaStore video entry under DCIM, with the given display name
     * and duration and an MP4 mime type. Any exception, checked IO ones included, is rethrown
     * unchecked through sneakyThrow.
     */
    public static final void saveVideoToGallery(PreviewActivity activity, String sourcePath, long duration, String displayName) {
        try {
            ContentValues values = new ContentValues();
            values.put("_display_name", displayName);
            values.put("mime_type", "video/mp4");
            values.put("duration", Long.valueOf(duration));
            // From API 29 the entry is placed by a relative path. Before that, the absolute path
            // under external storage goes into the data column, e.g. <storage>/DCIM/<displayName>.
            if (Build.VERSION.SDK_INT >= 29) {
                values.put("relative_path", Environment.DIRECTORY_DCIM);
            } else {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                values.put("_data", externalStorageDirectory.getPath() + "/" + Environment.DIRECTORY_DCIM + "/" + displayName);
            }
            // A null Uri from the insert skips the copy. A null output stream leaves the inserted
            // entry with no bytes written.
            Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream output = activity.getContentResolver().openOutputStream(uri);
                        FileInputStream input = new FileInputStream(sourcePath)) {
                    // Copies in 1 KB chunks until read returns -1. Try-with-resources closes both
                    // streams even when a read or write throws.
                    byte[] buffer = new byte[1024];
                    if (output != null) {
                        int read;
                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Share entry point for fromWhere 0. A non-empty outputPath means a render has already been
     * started, so the existing file is shared at once. Otherwise the render runs on the IO
     * scheduler and is observed on the main thread.
     */
    public static final void renderAndShare(PreviewActivity activity) {
        if (activity.outputPath.length() != 0) {
            activity.shareToTarget();
            return;
        }
        Observable<String> observable = activity.renderVideo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // DialogRunnable 0 runs as doFinally after success, error or disposal. DialogRunnable 1 is
        // the completion action, and errors go to RenderErrorConsumer.
        DialogRunnable dismissAction = new DialogRunnable(0, activity);
        observable.doFinally(dismissAction).subscribe(NoOpConsumer.INSTANCE, new RenderErrorConsumer<>(activity),
                new DialogRunnable(1, activity));
    }

    /**
     * Starts this screen with the extras that initViews reads. clipPaths and template are used
     * only when fromWhere is 0; templateName is used only for other values.
     */
    public static final void launch(Context context, TemplateEffectModel template, String[] clipPaths, String mTemplateJson,
            String videoPath, boolean watchedAd, int fromWhere, String templateName) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("templateEffect", template);
        intent.putExtra("clip_path_list", clipPaths);
        intent.putExtra("templateJson", mTemplateJson);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("watched_ad", watchedAd);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("template_name", templateName);
        context.startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String tips = getResources().getString(R.string.write_permission_tips);
        TemplateStore.showToast(tips);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once storage permission is granted, this repeats the download button's save split:
        // render and save for fromWhere 0, the encoder path otherwise.
        if (this.fromWhere == DEFAULT_FROM_WHERE) {
            this.renderAndSave();
        } else {
            this.saveVideo();
        }
    }

    /**
     * Returns the view for this id and remembers each lookup in viewCache. A null result is stored
     * but reads back as a miss, so a missing view is searched for again on every call.
     */
    @Override
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initData() {
        ((ImageView) this.findViewCached(R.id.iv_down)).setOnClickListener(new ShareClickListener(6, this));
        ((SeekBar) this.findViewCached(R.id.seek_bar_video_progress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seeks to the bar's value as a millisecond position, but only while a drag is in
            // progress. Progress changes outside a drag leave playback alone.
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                PreviewActivity activity = PreviewActivity.this;
                if (activity.isSeeking) {
                    PlayerView playerView = (PlayerView) activity.findViewCached(R.id.player_view);
                    Player currentPlayer = playerView.getPlayer();
                    if (currentPlayer != null) {
                        currentPlayer.seekTo(progress);
                    }
                }
            }

            // Marks the drag as started and pauses playback, so the player doesn't advance while
            // the user moves the thumb.
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                PreviewActivity activity = PreviewActivity.this;
                activity.isSeeking = true;
                PlayerView playerView = (PlayerView) activity.findViewCached(R.id.player_view);
                Player currentPlayer = playerView.getPlayer();
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(false);
                }
            }

            // Ends the drag, resumes playback and hides the play-state icon (4 is View.INVISIBLE).
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                PreviewActivity activity = PreviewActivity.this;
                activity.isSeeking = false;
                PlayerView playerView = (PlayerView) activity.findViewCached(R.id.player_view);
                Player currentPlayer = playerView.getPlayer();
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(true);
                }

                ImageView videoControl = (ImageView) PreviewActivity.this.findViewCached(R.id.iv_video_control);
                videoControl.setVisibility(4);
            }
        });
        // A tap on the video runs ShareClickListener index 7, which toggles between play and
        // pause.
        FrameLayout playerLayout = (PlayerView) this.findViewCached(R.id.player_view);
        if (playerLayout != null) {
            playerLayout.setOnClickListener(new ShareClickListener(7, this));
        }

        ((CardView) this.findViewCached(R.id.cv_holder)).setOnClickListener(new ShareClickListener(8, this));
        ((Button) this.findViewCached(R.id.btn_reedit)).setOnClickListener(new ShareClickListener(9, this));
        ((ImageView) this.findViewCached(R.id.iv_back)).setOnClickListener(new ShareClickListener(10, this));
        ((ImageView) this.findViewCached(R.id.iv_home)).setOnClickListener(new View.OnClickListener() {
            // Home button: it tracks the click with the template name, then opens HomeActivity. A
            // non-VIP user with an interstitial ready and showInsertAdWhenClickHome true in the
            // config sees the ad first, and navigation waits for the ad's callback.
            @Override
            public final void onClick(View it) {
                Boolean openHome = Boolean.TRUE;
                TemplateEffectModel currentTemplate = PreviewActivity.this.template;
                String name;
                if (currentTemplate == null || (name = currentTemplate.getName()) == null) {
                    name = "";
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("MaterialName", name);
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterHomeClick", params);
                }

                if (!AppPrefs.isVip(SharedPrefs.INSTANCE)) {
                    AdManager adManager = AdManager.INSTANCE;
                    AdType adType = AdType.INTERSTITIAL;
                    if (adManager.isAdReady(adType)) {
                        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
                        UIConfig uiConfig;
                        Boolean showInsertAdWhenClickHome;
                        if (appConfigBean != null && (uiConfig = appConfigBean.getUi_config()) != null) {
                            showInsertAdWhenClickHome = uiConfig.getShowInsertAdWhenClickHome();
                        } else {
                            showInsertAdWhenClickHome = null;
                        }
                        // Only an explicit TRUE enables the ad. A missing config, ui_config or
                        // flag falls through to navigating without an ad.
                        if (Boolean.TRUE.equals(showInsertAdWhenClickHome)) {
                            // Navigation happens on either onAdFailed or onAdShown, each posted
                            // through runOnUiThread. The return stops the fall-through start below
                            // from opening HomeActivity a second time.
                            adManager.showAd(adType, new AdCallback() {
                                @Override
                                public void onAdFailed() {
                                    PreviewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            HomeActivity.Companion.start(PreviewActivity.this, Boolean.TRUE);
                                        }
                                    });
                                }

                                @Override
                                public void onRewardEarned(String type) {
                                }

                                @Override
                                public void onAdShown(String unitId) {
                                    PreviewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            HomeActivity.Companion.start(PreviewActivity.this, Boolean.TRUE);
                                        }
                                    });
                                }

                                @Override
                                public void onAdLoaded() {
                                }
                            }, false);
                            return;
                        }
                    }
                    HomeActivity.Companion.start(PreviewActivity.this, openHome);
                } else {
                    HomeActivity.Companion.start(PreviewActivity.this, openHome);
                }
            }
        });
        ((ImageView) this.findViewCached(R.id.iv_instagram)).setOnClickListener(new ShareClickListener(11, this));
        ((ImageView) this.findViewCached(R.id.iv_facebook)).setOnClickListener(new ShareClickListener(12, this));
        ((ImageView) this.findViewCached(R.id.iv_whats_app)).setOnClickListener(new ShareClickListener(0, this));
        ((ImageView) this.findViewCached(R.id.iv_tik_tok)).setOnClickListener(new ShareClickListener(1, this));
        ((ImageView) this.findViewCached(R.id.iv_snapchat)).setOnClickListener(new ShareClickListener(2, this));
        ((ImageView) this.findViewCached(R.id.iv_messenger)).setOnClickListener(new ShareClickListener(3, this));
        ((ImageView) this.findViewCached(R.id.iv_youtube)).setOnClickListener(new ShareClickListener(4, this));
        ((ImageView) this.findViewCached(R.id.iv_more)).setOnClickListener(new ShareClickListener(5, this));
        ((ImageView) this.findViewCached(R.id.iv_water_marker)).setOnClickListener(new WatermarkRemoveClickListener(this));
    }

    /**
     * Reads the intent, resolves the template and builds the preview player. It also sets up the
     * re-edit button, the watermark icon and, when ScoreModel allows, a rating dialog. finish()
     * only schedules the close, so after an error toast the rest of the method still runs.
     */
    @Override
    public void initViews() {
        this.fromWhere = this.getIntent().getIntExtra("from_where", 0);
        if (this.fromWhere == DEFAULT_FROM_WHERE) {
            // A missing clip_path_list keeps the empty default array.
            String[] paths = this.getIntent().getStringArrayExtra("clip_path_list");
            if (paths != null) {
                this.clipPaths = paths;
            }

            this.getIntent().getStringExtra("templateJson");
            Serializable serializable = this.getIntent().getSerializableExtra("templateEffect");
            // A missing extra, or one of the wrong type, leaves template null, and the check below
            // then ends the screen.
            this.template = serializable instanceof TemplateEffectModel ? (TemplateEffectModel) serializable : null;
        } else {
            this.templateName = this.getIntent().getStringExtra("template_name");
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            TemplateList premomentConfig;
            Iterable items;
            // Scans the config's template list for the first item whose template id equals
            // template_name. No config, no list or no match leaves template null.
            TemplateEffectModel found = null;
            if (appConfigBean != null && (premomentConfig = appConfigBean.getPremoment_config()) != null
                    && (items = premomentConfig.getItems()) != null) {
                for (Object item : items) {
                    TemplateEffectModel model = (TemplateEffectModel) item;
                    if (Objects.equals(this.templateName, model.getTemplateId())) {
                        found = model;
                        break;
                    }
                }
            }
            this.template = found;
        }

        if (this.template != null) {
            try {
                // The template folder comes from the template name mapped through
                // TemplateStore.toEffectKey. If TemplateModel can't be built, the screen shows a
                // toast, closes and reports the exception to Crashlytics.
                String templatePath = AppFileManager.getEffectDir(TemplateStore.toEffectKey(this.template.getName()));
                this.templateModel = new TemplateModel(templatePath);
                int width = this.template.getWidth();
                int height = this.template.getHeight();
                new Size(width, height);
            } catch (Exception e) {
                TemplateStore.showToast("Preview error");
                this.finish();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            TemplateStore.showToast("Preview error");
            this.finish();
        }

        this.videoPath = this.getIntent().getStringExtra("video_path");
        this.watchedAd = this.getIntent().getBooleanExtra("watched_ad", false);
        this.watermarkBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_water_marker);
        if (this.videoPath == null) {
            this.finish();
        } else {
            ImageView videoControl = (ImageView) this.findViewCached(R.id.iv_video_control);
            videoControl.setSelected(true);
            // The preview frame uses width over height of the video file; a 1080x1920 file gives
            // 0.5625.
            VideoInfoUtils.VideoInfo mediaInfo = VideoInfoUtils.getVideoInfo(this.videoPath);
            ((AspectRatioFrameLayout) this.findViewCached(R.id.afl_preview))
                    .setAspectRatio((float) mediaInfo.size.getWidth() / mediaInfo.size.getHeight());
            // The player starts as soon as it is prepared. onPause and onResume pause and resume
            // it, and onDestroy releases it.
            this.player = new ExoPlayer.Builder(this).build();
            this.player.setPlayWhenReady(true);
            this.player.setMediaItem(MediaItem.fromUri(Uri.parse(this.videoPath)));
            this.player.prepare();

            PlayerView playerView = (PlayerView) this.findViewCached(R.id.player_view);
            playerView.setPlayer(this.player);
            this.player.addListener(new PlayerEventListener(this));
        }

        if (this.fromWhere == DEFAULT_FROM_WHERE) {
            Button reeditButton = (Button) this.findViewCached(R.id.btn_reedit);
            // 8 is View.GONE, so with fromWhere 0 the re-edit button takes no space in the layout.
            reeditButton.setVisibility(8);
        } else {
            Button reeditButton = (Button) this.findViewCached(R.id.btn_reedit);
            reeditButton.setText(this.getString(R.string.create_new_one));
        }

        BarUtils.setStatusBarLightMode(this, false);
        // VIP users, and screens launched with watched_ad true, get no watermark icon.
        if (AppPrefs.isVip(SharedPrefs.INSTANCE) || this.watchedAd) {
            ImageView watermark = (ImageView) this.findViewCached(R.id.iv_water_marker);
            watermark.setVisibility(8);
        }

        // The rating prompt needs fromWhere 0, rateWindowFinishVideo true in ui_config and
        // ScoreModel's hasShowInTemplate flag. The flag is cleared before the dialog shows, so
        // later visits skip the prompt unless the flag is set again.
        if (this.fromWhere == DEFAULT_FROM_WHERE) {
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (appConfigBean != null) {
                UIConfig uiConfig = appConfigBean.getUi_config();
                if (uiConfig != null) {
                    Boolean rateWindowFinishVideo = uiConfig.getRateWindowFinishVideo();
                    if (rateWindowFinishVideo != null && rateWindowFinishVideo) {
                        ScoreModel scoreModel = ScoreModel.INSTANCE;
                        if (scoreModel.getHasShowInTemplate()) {
                            AnalyticsKt.trackRateInterImpression(EventLogger.INSTANCE, "TemplateShare");
                            scoreModel.setHasShowInTemplate(false);
                            View ratingView = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null, false);
                            Dialog rateDialog = new Dialog(this, R.style.BaseDialog);
                            rateDialog.setContentView(ratingView);
                            rateDialog.setCanceledOnTouchOutside(false);
                            Window window = rateDialog.getWindow();
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            // 17 is Gravity.CENTER; the dialog is a centred card of fixed size,
                            // 280x368 dp.
                            attributes.gravity = 17;
                            attributes.width = SizeUtils.dp2px(280.0F);
                            attributes.height = SizeUtils.dp2px(368.0F);
                            Window dialogWindow = rateDialog.getWindow();
                            dialogWindow.setAttributes(attributes);
                            rateDialog.create();
                            rateDialog.show();
                            // clickedRate and finishedScore are shared by the star updater, the
                            // submit listener and the star buttons. Each star passes its 0-based
                            // index, 0 to 4, to RatingStarsUpdateClickListener.
                            Ref.IntRef clickedRate = new Ref.IntRef();
                            clickedRate.element = 0;
                            Ref.BooleanRef finishedScore = new Ref.BooleanRef();
                            finishedScore.element = false;
                            Button rateButton = (Button) ratingView.findViewById(R.id.rate_button);
                            rateButton.setText(ratingView.getContext().getString(R.string.submit));
                            RatingStarsUpdater updater = new RatingStarsUpdater(ratingView, clickedRate, finishedScore, this, rateDialog);
                            ((Button) ratingView.findViewById(R.id.rate_button))
                                    .setOnClickListener(new RateClickListener(ratingView, clickedRate, finishedScore, this, rateDialog));
                            ((ImageButton) ratingView.findViewById(R.id.ib_star1)).setOnClickListener(new RatingStarsUpdateClickListener(0, updater));
                            ((ImageButton) ratingView.findViewById(R.id.ib_star2)).setOnClickListener(new RatingStarsUpdateClickListener(1, updater));
                            ((ImageButton) ratingView.findViewById(R.id.ib_star3)).setOnClickListener(new RatingStarsUpdateClickListener(2, updater));
                            ((ImageButton) ratingView.findViewById(R.id.ib_star4)).setOnClickListener(new RatingStarsUpdateClickListener(3, updater));
                            ((ImageButton) ratingView.findViewById(R.id.ib_star5)).setOnClickListener(new RatingStarsUpdateClickListener(4, updater));
                            ((ImageView) ratingView.findViewById(R.id.iv_close))
                                    .setOnClickListener(new RateCloseClickListener2(this, rateDialog));
                        }
                    }
                }
            }
        }

        // Records the screen impression with the template name, or an empty name when none is
        // known.
        TemplateEffectModel currentTemplate = this.template;
        String name;
        if (currentTemplate == null || (name = currentTemplate.getName()) == null) {
            name = "";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("MaterialName", name);
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.track("ShareInterImpression", params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot of VIP state that onResume uses to spot a change.
        this.isPro = AppPrefs.isVip(SharedPrefs.INSTANCE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }

        ExoPlayer releasedPlayer = this.player;
        if (releasedPlayer != null) {
            releasedPlayer.release();
        }

        this.player = null;
        AdProvider provider = AdManager.provider;
        if (provider != null) {
            provider.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }

        AdProvider provider = AdManager.provider;
        if (provider != null) {
            provider.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(true);
        }

        AdProvider provider = AdManager.provider;
        if (provider != null) {
            provider.onResume();
        }

        boolean wasPro = this.isPro;
        SharedPrefs prefs = SharedPrefs.INSTANCE;
        // the user may have bought the pro version while this screen was in the background
        if (wasPro != AppPrefs.isVip(prefs) && AppPrefs.isVip(prefs)) {
            ImageView watermark = (ImageView) this.findViewCached(R.id.iv_water_marker);
            watermark.setVisibility(8);
        }
    }

    /**
     * Prepares a template render and returns it as a cold Observable. The saving dialog,
     * templateId, outputPath and an empty output file are set up at call time, but nothing renders
     * until subscription. The stream emits no items; it completes or fails through
     * RenderProgressListener.
     */
    @SuppressLint("CheckResult")
    public final Observable<String> renderVideo() {
        Ref.ObjectRef renderRef = new Ref.ObjectRef();
        renderRef.element = null;
        Dialog savingDialog = this.showSavedDialog();
        ((TextView) savingDialog.findViewById(R.id.tv_cancel)).setOnClickListener(new CancelRenderClickListener(savingDialog, renderRef));
        this.renderDialog = savingDialog;
        TemplateEffectModel currentTemplate = this.template;
        String id;
        if (currentTemplate == null || (id = currentTemplate.getTemplateId()) == null) {
            id = "unknown";
        }
        this.templateId = id;

        String templatePath = AppFileManager.getEffectDir(TemplateStore.toEffectKey(this.template.getName()));
        String fileName = this.templateId;
        // The output goes to share/<templateId>_<current millis>.mp4 in the app's file area, so
        // each render gets a new file.
        this.outputPath = AppFileManager.getFilePath("share/" + fileName + "_" + System.currentTimeMillis() + ".mp4");
        Dialog textDialog = this.renderDialog;
        // Both views are looked up in the dialog just stored. RenderProgressListener checks each
        // for null before updating it.
        TextView progressText = textDialog != null ? (TextView) textDialog.findViewById(R.id.tv_progress) : null;
        Dialog barDialog = this.renderDialog;
        RingProgressBarWithText progressBar = barDialog != null ? (RingProgressBarWithText) barDialog.findViewById(R.id.progress_bar) : null;

        // Creates the output file so the path exists before the render writes to it.
        FileUtils.createOrExistsFile(this.outputPath);
        RenderOnSubscribe<String> onSubscribe = new RenderOnSubscribe<>(this, templatePath, renderRef, progressText, progressBar);
        return Observable.create(onSubscribe);
    }

    /**
     * Shares outputPath with the app package picked by the ordinal of shareTarget, or through the
     * "more" choice. A null target, or an ordinal above 7, does nothing. Reordering ShareTarget's
     * constants changes which package each value reaches.
     */
    public final void shareToTarget() {
        ShareTarget target = this.shareTarget;
        if (target != null) {
            switch (target.ordinal()) {
                case 0:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "com.whatsapp", "");
                    break;
                case 1:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "com.facebook.katana", "");
                    break;
                case 2:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "com.instagram.android", "");
                    break;
                case 3:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "com.google.android.youtube", "");
                    break;
                case 4:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "com.snapchat.android", "");
                    break;
                case 5:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "com.zhiliaoapp.musically", "");
                    break;
                case 6:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "com.facebook.orca", "");
                    break;
                case 7:
                    ShareUtils.shareFile(this, "", new File(this.outputPath), "more", "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exports the preview video through the texture encoder. It sizes the encoder from the
     * template, starts the encoder thread and waits until it is ready, then queues the export and
     * record tasks on its handler. A progress subject is followed on the main thread. On
     * completion the muxed file is copied to the gallery and deleted; the dialog's cancel text
     * disposes the subscription.
     */
    public final void saveVideo() {
        try {
            final Dialog savingDialog = this.showSavedDialog();
            Ref.ObjectRef disposableRef = new Ref.ObjectRef();
            disposableRef.element = null;
            TemplateModel currentModel = this.templateModel;
            // Template duration, which the progress consumer below divides by as seconds. It is
            // null when there is no TemplateModel.
            Integer tempDuration = currentModel != null ? Integer.valueOf(currentModel.getTemplateDuration()) : null;
            Ref.BooleanRef isRunning = new Ref.BooleanRef();
            // Running flag shared with AudioVideoMuxer and RecordVideoTask.
            isRunning.element = true;
            TemplateEffectModel currentTemplate = this.template;
            if (currentTemplate != null) {
                OrthoProjection projection = this.cropRect;
                int width = currentTemplate.getWidth();
                int height = currentTemplate.getHeight();
                // The viewport spans the template's full size, so a 720x1280 template gives a
                // 720x1280 encoder frame.
                projection.setViewport(new Rect(0, 0, width, height));
            }

            PublishSubject<Integer> progressSubject = PublishSubject.create();
            String tempName = System.currentTimeMillis() + ".mp4";
            // The encoder writes to temp/<millis>.mp4 and the muxer writes to <millis>.mp4. The
            // two timestamps are read separately.
            String tempPath = AppFileManager.getFilePath("temp/" + tempName);
            File tmpFile = new File(tempPath);
            String outputName = AppFileManager.getFilePath(System.currentTimeMillis() + ".mp4");
            FileUtils.createOrExistsFile(tmpFile);
            TextureMovieEncoder recorder = new TextureMovieEncoder();
            int recorderWidth = this.cropRect.viewport.width();
            int recorderHeight = this.cropRect.viewport.height();
            String sourcePath = this.videoPath;
            Number bitRate;
            // The bit rate comes from the source file's metadata under key 20. If that value is
            // missing or not a number, parseInt throws and 1,000,000 is kept; the retriever is
            // released either way.
            if (sourcePath != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int rate = 1000000;
                try {
                    retriever.setDataSource(sourcePath);
                    String bitRateText = retriever.extractMetadata(20);
                    rate = Integer.parseInt(bitRateText);
                } catch (Exception e) {
                    // keep the default bit rate
                } finally {
                    retriever.release();
                }
                bitRate = rate;
            } else {
                bitRate = null;
            }

            TextureMovieEncoder.EncoderConfig config;
            // With no source path the config stays null, and the encoder's size fields aren't set
            // here.
            if (bitRate != null) {
                int bitRateValue = bitRate.intValue();
                // The config gets whatever EGL context is current on this thread, or
                // EGL_NO_CONTEXT when none is.
                EGLContext context = EGL14.eglGetCurrentContext();
                config = new TextureMovieEncoder.EncoderConfig(tmpFile, recorderWidth, recorderHeight, bitRateValue, context);
            } else {
                config = null;
            }

            if (config != null) {
                recorder.videoWidth = config.width;
                recorder.videoHeight = config.height;
            }

            Log.d("TextureMovieEncoder", "Encoder: startRecording()");
            // Handshake with the encoder thread: under readyFence it sets running, starts the
            // thread and waits on the fence until the encoder sets ready. The loop rechecks ready
            // after every wakeup.
            Object readyFence = recorder.readyFence;
            startRecording: {
                synchronized (readyFence) {
                    if (recorder.running) {
                        Log.w("TextureMovieEncoder", "Encoder thread already running");
                        // An encoder that is already running skips both the thread start and the
                        // config message below.
                        break startRecording;
                    }
                    recorder.running = true;
                    new Thread(recorder, "TextureMovieEncoder").start();
                    while (!recorder.ready) {
                        try {
                            recorder.readyFence.wait();
                        } catch (InterruptedException e) {
                            // keep waiting until the encoder thread is ready
                        }
                    }
                }
                // Sends message 0 carrying the config once the encoder thread's handler exists.
                if (recorder.handler != null) {
                    Handler startHandler = recorder.handler;
                    Handler messageHandler = recorder.handler;
                    startHandler.sendMessage(messageHandler.obtainMessage(0, config));
                }
            }

            // The muxer listener gets the temp file, the final path, the shared running flag and
            // the progress subject.
            recorder.listener = new AudioVideoMuxer(this, isRunning, tmpFile, outputName, progressSubject);
            Ref.ObjectRef frameRef = new Ref.ObjectRef();
            frameRef.element = null;
            Handler exportHandler = recorder.handler;
            if (exportHandler != null) {
                // The export and record-tick tasks run on the encoder's handler. They share
                // frameRef, and the record task also holds the frame counter, the progress subject
                // and the running flag.
                exportHandler.postDelayed(new VideoExportTask(this, recorderWidth, recorderHeight, frameRef, recorder), 0L);
            }

            Ref.IntRef frameIndex = new Ref.IntRef();
            frameIndex.element = 0;
            RecordVideoTask recordTask = new RecordVideoTask(this, frameRef, frameIndex, progressSubject, recorder, isRunning);
            Handler tickHandler = recorder.handler;
            if (tickHandler != null) {
                tickHandler.postDelayed(new RecordTickRunnable(recordTask), 0L);
            }

            final String savedPath = outputName;
            final Integer totalDuration = tempDuration;
            // Progress is observed on the main thread. doFinally closes the dialog after
            // completion, error or disposal, and errors are only logged.
            disposableRef.element = progressSubject.observeOn(AndroidSchedulers.mainThread()).doFinally(new DismissDialogAction(savingDialog)).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    // Values are milliseconds: 4500 with a 9-second template gives 4.5 / 9 = 0.5,
                    // so the ring is set to 0.5 and the text shows 50. Only the text is capped:
                    // 9500 gives 1.0556 for the ring and 100 for the text.
                    float seconds = (float) ((Integer) o).intValue() / 1000;
                    float result = seconds / totalDuration.intValue();
                    ((RingProgressBarWithText) savingDialog.findViewById(R.id.progress_bar)).upDateSweepAngleByRate(result);
                    TextView progressView = (TextView) savingDialog.findViewById(R.id.tv_progress);
                    String format = PreviewActivity.this.getResources().getString(R.string.progress);
                    String text = String.format(format,
                            Arrays.copyOf(new Object[]{Integer.valueOf((int) Math.min(result * 100, 100.0F))}, 1));
                    progressView.setText(text);
                }
            }, LogErrorConsumer.INSTANCE, new Action() {
                @Override
                public final void run() {
                    // On completion it copies the muxed file into the gallery, deletes the app
                    // copy, shows a success toast and tracks the save.
                    PreviewActivity activity = PreviewActivity.this;
                    ExoPlayer currentPlayer = activity.player;
                    // The duration stored with the entry is the preview player's, or 0 once the
                    // player has been released.
                    long videoDuration = currentPlayer != null ? currentPlayer.getDuration() : 0L;
                    String name = new File(savedPath).getName();
                    PreviewActivity.saveVideoToGallery(activity, savedPath, videoDuration, name);
                    FileUtils.delete(savedPath);
                    AppCompatActivity toastActivity = PreviewActivity.this;
                    String message = toastActivity.getResources().getString(R.string.save_sucess);
                    TemplateStore.showToast(message);
                    TemplateEffectModel savedTemplate = PreviewActivity.this.template;
                    String materialName;
                    if (savedTemplate == null || (materialName = savedTemplate.getName()) == null) {
                        materialName = "";
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("MaterialName", materialName);
                    EventSink sink = EventLogger.sink;
                    if (sink != null) {
                        sink.track("ShareInterSaveSuccess", params);
                    }
                }
            });
            ((TextView) savingDialog.findViewById(R.id.tv_cancel)).setOnClickListener(new DisposeClickListener(disposableRef));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Save path for fromWhere 0, run on the IO scheduler. RenderCompleteAction 0 dismisses the
     * dialog in doFinally, and RenderCompleteAction 1 copies the result to the gallery. Any error,
     * a cancel included, is logged and shown as a save-failed toast.
     */
    @SuppressLint("CheckResult")
    public final void renderAndSave() {
        Observable<String> observable = this.renderVideo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        RenderCompleteAction dismissAction = new RenderCompleteAction(0, this);
        observable.doFinally(dismissAction).subscribe(NoopConsumer.INSTANCE, new Consumer() {
            @Override
            public void accept(Object o) {
                Log.e("PreViewActivity", "renderVideo: " + (Throwable) o);
                TemplateStore.showToast(PreviewActivity.this.getString(R.string.save_failed));
            }
        }, new RenderCompleteAction(1, this));
    }

    /**
     * Rethrows any Throwable unwrapped: the unchecked cast lets a checked exception leave a method
     * that doesn't declare it. It never returns; the return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
