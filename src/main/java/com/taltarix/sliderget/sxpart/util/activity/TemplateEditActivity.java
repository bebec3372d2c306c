/*
 * Hosts the template editor. It takes the template and the chosen clip paths from the intent, then
 * loads the template model in the background while an optional interstitial ad plays. The user
 * picks a clip in a thumbnail strip and replaces, cuts out or trims it. Each clip index maps to
 * layer group index + 1 and to matching entries in clipPaths, cutoutPaths and cutoutCache. Results
 * from the picker (request 2), the cutout screen (11) and the trim screen (13) write back into
 * these and rebind the editor, while video clips play through a MediaPlayer onto videoTexture,
 * whose frames feed the editor and loop between trimStart and trimEnd.
 */
package com.taltarix.sliderget.sxpart.util.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.common.prefs.store.VipUtils;
import app.prefs.store.SharedPrefs;
import app.data.media.DialogUtils;
import app.data.media.MimeTypes;
import app.data.media.TemplateStore;
import app.template.layout.SpacingDecoration;
import app.template.layout.adapter.ThumbAdapter;
import app.template.layout.editor.ActivityBridge;
import app.template.layout.editor.CancelRenderClickListener;
import app.template.layout.editor.CutoutClickListener;
import app.template.layout.editor.CutoutObserver;
import app.template.layout.editor.DismissDialogClickListener;
import app.template.layout.editor.EditorCallback;
import app.template.layout.editor.HideWatermarkTask;
import app.template.layout.editor.InterstitialAdSubscriber;
import app.template.layout.editor.MaskLoadSubscriber;
import app.template.layout.editor.RenderObserver;
import app.template.layout.editor.RenderSubscriber;
import app.template.layout.editor.ReplaceClickListener;
import app.template.layout.editor.TrimClickListener;
import app.overlay.layer.LayerController;
import app.overlay.layer.RenderLayer;
import app.data.template.TemplateModel2;
import app.overlay.layer.UiLayer;
import app.template.layout.AssetView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.shixing.sxvideoengine.SXTemplate;
import com.shixing.sxvideoengine.SXTemplateRender;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.view.activity.BaseActivity;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;
import com.taltarix.sliderget.view.activity.CutoutActivity;
import com.taltarix.sliderget.view.activity.TrimVideoActivity;
import com.taltarix.sliderget.view.customized_view.RingProgressBarWithText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TemplateEditActivity extends BaseActivity implements EditorCallback {
    public TemplateEffectModel templateModel;
    /**
     * Current path for each clip, indexed like the thumbnail strip and replaced in place by picker
     * and cutout results.
     */
    public ArrayList<String> clipPaths;
    /**
     * Source path for each clip. It starts as a copy of clipPaths and feeds cutout and trim, so a
     * cutout result stored in clipPaths never becomes the next cutout's input.
     */
    public ArrayList<String> cutoutPaths;

    public String currentVideoPath;
    /**
     * trimStart and trimEnd form a playback window in MediaPlayer milliseconds. They are -1 until
     * startVideoPlayback sets them, and become 0 to Integer.MAX_VALUE when there is no editor.
     */
    public int trimStart = -1;
    public int trimEnd = -1;
    /**
     * True when the selected clip is an image; onResume restarts playback only when this is false.
     */
    public boolean isImageClip;
    public MediaPlayer mediaPlayer;
    public TextureView videoTexture;


    public TextView trimButton;
    public TextView cutoutButton;
    public TextView replaceButton;
    public FrameLayout viewContainer;
    private Size thumbSize = new Size(106, 54);

    public AssetView currentAssetView = null;
    public ImageView previewImage = null;
    public int currentClip = 0;
    public int pendingClip = 0;
    public int clipCount = 0;
    public int lastClip = 0;
    public String[] tempPaths = null;
    public String tempPath = null;
    public boolean changed = false;
    public Dialog loadingDialog = null;
    public Dialog progressDialog;
    public String pendingPath;

    /**
     * VIP flag captured at creation; onResume compares it with the current flag to remove the
     * watermark after an upgrade.
     */
    public Boolean wasVip = false;
    public String templateFolder;

    public ArrayList<AssetView> assetViews;
    public ThumbAdapter thumbAdapter;

    public RenderLayer editor;
    /**
     * Maps cutoutKey() to the bitmap path of the last cutout. A null value means no cutout yet,
     * which makes cutout() load a mask first.
     */
    public HashMap cutoutCache = new HashMap();

    public TemplateModel2 templateData;

    public volatile boolean loading = false;


    @Override
    public String getLabel() {
        return "";
    }

    /*EditorCallback*/
    @Override
    public void onLayerAdded(RenderLayer renderLayer) {
        // The new layer becomes the editor before the picker opens, so the file picked in
        // onActivityResult is applied to it.
        this.editor = renderLayer;
        openChoosePhoto();
    }

    @Override
    public void onLayerRemoved(RenderLayer layer) {
        this.editor = layer;
    }

    @Override
    public void onLayerSelected(UiLayer uiLayer) {

    }


    /*onActivityResult*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 comes from openCutout. The list must hold at least three entries: [0]
        // replaces the clip, and [1] is cached under the current key so reopening the cutout
        // passes it back as the previous bitmap.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("extra_result_selection_path");
            String resultPath = paths.get(0);
            String resultBitmapPath = paths.get(1);
            String resultCutoutBitmapPath = paths.get(2);
            clipPaths.set(thumbAdapter.selectedIndex, resultPath);
            cutoutCache.put(cutoutKey(), resultBitmapPath);
            handleSelectedPath(resultPath);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // A replace answers under replace_pic, [0] the source and [1] the clip; a picked cutout
            // comes back as one path under extra_result_selection_path.
            List<String> selectedPaths = data.getStringArrayListExtra("replace_pic");
            if (selectedPaths == null) {
                selectedPaths = data.getStringArrayListExtra("extra_result_selection_path");
            }
            // Taking the last entry covers both shapes; with a single entry, the clip and the
            // source are the same path.
            String path = selectedPaths.get(selectedPaths.size() - 1);
            clipPaths.set(thumbAdapter.selectedIndex, path);
            // Changing the source changes cutoutKey(), so a cutout cached for the old source is no
            // longer found.
            cutoutPaths.set(thumbAdapter.selectedIndex, selectedPaths.get(0));
            handleSelectedPath(path);
        } else if (requestCode == 12 && resultCode == RESULT_OK) {

        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // A trim result means the selected clip is played as video.
            isImageClip = false;
            int newStartDuration = data.getIntExtra("start_duration", -1);
            int newEndDuration = data.getIntExtra("end_duration", -1);

            // Missing extras arrive as -1, and the method throws rather than play an undefined
            // window.
            if (newStartDuration == -1 || newEndDuration == -1) {
                Log.e("TemplateEditActivity", "onActivityResult: ");
                throw new IllegalStateException("the trim video return value false");
            }
            // 0 and 0 means no trim was applied: the clip is rebound from time 0 and playback is
            // not restarted.
            if (newStartDuration == 0 && newEndDuration == 0) {
                String clipPath = clipPaths.get(thumbAdapter.selectedIndex);
                loadAssetGroup(thumbAdapter.selectedIndex);
                editor.setTextStyle(clipPath, false, 0);
            } else {
                String clipPath = clipPaths.get(thumbAdapter.selectedIndex);
                loadAssetGroup(thumbAdapter.selectedIndex);
                // The start goes to the editor in seconds, so 2500 ms becomes 2.5f. The player is
                // rebuilt so startVideoPlayback recomputes trimStart and trimEnd from the editor.
                editor.setTextStyle(clipPath, false, newStartDuration / 1000f);
                currentVideoPath = clipPath;
                releasePlayer();
                startVideoPlayback();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sorts the path by the MIME type of its extension; a name without a dot uses an empty
     * extension. Images become the editor's picture and enable cutout, videos are bound from time
     * 0 and enable trim, and anything else is only logged. Playback is not started here: onResume,
     * which runs after the result, finds no player and starts the video from currentVideoPath.
     */
    public final void handleSelectedPath(String resultPath) {
        int p = resultPath.lastIndexOf(".");
        String ext = p >= 0 ? resultPath.substring(p + 1) : "";
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String mimeType = map.getMimeTypeFromExtension(ext);
        if (MimeTypes.isImage(mimeType)) {
            // The selected clip's group gets a current layer before the editor receives the file.
            loadAssetGroup(thumbAdapter.selectedIndex);
            editor.setText(resultPath);
            isImageClip = true;
            setSelectedTab(2);
        } else if (MimeTypes.isVideo(mimeType)) {
            isImageClip = false;
            currentVideoPath = resultPath;
            loadAssetGroup(thumbAdapter.selectedIndex);
            editor.setTextStyle(resultPath, false, 0f);
            setSelectedTab(1);
        } else {
            Log.e("TemplateEditActivity", "unknown mime type: " + resultPath);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded at creation so that onResume can detect a later switch to VIP.
        wasVip = SharedPrefs.INSTANCE.getBoolean("isVip", false);
    }

    /*监听点击事件*/
    public void close(View view) {
        finish();
    }

    /**
     * Acts only while the cutout button is selected, which setSelectedTab does for image clips. A
     * cached result opens the cutout screen directly. Otherwise a dialog whose button dismisses it
     * is shown, and CutoutObserver takes over once the mask loads.
     */
    public void cutout(View view) {
        if (cutoutButton.isSelected()) {
            if (null != this.cutoutCache.get(cutoutKey())) {
                openCutout();
            } else {
                Dialog dialog2 = showAiCutoutDialog();
                TextView btnCancel2 = dialog2.findViewById(R.id.tv_search);
                btnCancel2.setOnClickListener(new DismissDialogClickListener(this, dialog2));
                // subscribeOn applies to the source wherever it sits in the chain, so the mask
                // loads on io while observeOn delivers on the main thread.
                Observable.create(new MaskLoadSubscriber(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CutoutObserver(this, dialog2));
            }
        } else {
            TemplateStore.INSTANCE.showToast(getResources().getString(R.string.unable_cutout));
        }
    }

    /**
     * Opens the cutout screen on the selected clip's source image at the template size; the result
     * returns as request 11. Both previous-result extras are added only when the cache holds a
     * non-empty path for this key, so the first cutout of a source starts from the plain image.
     */
    public final void openCutout() {
        Size size = new Size(templateModel.getWidth(), templateModel.getHeight());
        String imgPath = cutoutPaths.get(thumbAdapter.selectedIndex);
        String previousBitmapIntent = (String) cutoutCache.get(cutoutKey());
        String previousCutoutBitmapIntent = clipPaths.get(thumbAdapter.selectedIndex);
        Intent intent = new Intent(this, CutoutActivity.class);
        intent.putExtra("imgPath", imgPath);
        if (previousBitmapIntent != null && previousBitmapIntent.length() != 0) {
            intent.putExtra("previous_bitmap_path", previousBitmapIntent);
        }
        if (previousBitmapIntent != null && previousBitmapIntent.length() != 0) {
            intent.putExtra("PREVIOUS_CUTOUT_BITMAP", previousCutoutBitmapIntent);
        }
        Bundle bundle = new Bundle();
        bundle.putSize("target_size", size);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 11);
    }


    /**
     * Stops playback and shows the progress dialog starting at 3, then runs the render merged with
     * an interstitial ad on io. RenderObserver receives the merged events on the main thread along
     * with the start time.
     */
    public void done(View view) {
        releasePlayer();
        long time = System.currentTimeMillis();
        progressDialog = showSavedDialog();
        TextView btnCancel = progressDialog.findViewById(R.id.tv_progress);
        TextView btnCancel2 = progressDialog.findViewById(R.id.tv_cancel);
        RingProgressBarWithText barWithText = progressDialog.findViewById(R.id.progress_bar);
        Long temTime = System.currentTimeMillis();
        Long[] timeMs = {0L};
        // One-element holder through which RenderSubscriber publishes the render it creates, so
        // the cancel button wired after subscribing can reach it.
        SXTemplateRender[] render = {null};
        btnCancel.setText(String.format(getResources().getString(R.string.progress), 3));
        barWithText.upDateSweepAngle(3);
        Observable.create(new RenderSubscriber(this, render, btnCancel,
                barWithText, timeMs, temTime, btnCancel2))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .mergeWith(Observable.create(new InterstitialAdSubscriber(this)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RenderObserver(this, time));
        btnCancel2.setOnClickListener(new CancelRenderClickListener(this, render));
    }

    public void replace(View view) {
        openChoosePhoto();
    }

    /**
     * Acts only while the trim button is selected, which happens after a video clip is set. It
     * sends the source path from cutoutPaths, not the possibly replaced clip, along with the
     * template and its size; the result returns as request 13.
     */
    public void trim(View view) {
        if (trimButton.isSelected()) {
            Size size = new Size(templateModel.getWidth(), templateModel.getHeight());
            String clipPath = cutoutPaths.get(thumbAdapter.selectedIndex);
            Intent intent = new Intent(this, TrimVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSize("target_size", size);
            intent.putExtra("bundle", bundle);
            intent.putExtra("template_model", templateModel);
            intent.putExtra("video_path", clipPath);
            startActivityForResult(intent, 13);
        } else {
            TemplateStore.INSTANCE.showToast(getResources().getString(R.string.unable_trim));
        }
    }


    /*初始化数据*/
    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        templateModel = (TemplateEffectModel) getIntent().getSerializableExtra("tem");
        clipPaths = getIntent().getStringArrayListExtra("cpl");
        // With no clip paths there is nothing to edit, so the activity closes before any view is
        // touched.
        if (null == clipPaths || clipPaths.size() == 0) {
            finish();
            return;
        }
        cutoutPaths = new ArrayList<String>(clipPaths.size());
        // deep copy of the clip paths through serialization
        ArrayList copiedPaths;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            new ObjectOutputStream(byteOut).writeObject(clipPaths);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            copiedPaths = (ArrayList) new ObjectInputStream(byteIn).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            copiedPaths = null;
        }
        cutoutPaths = copiedPaths;
        // Every clip starts without a cutout. Keys use the same form as cutoutKey(), so index 0
        // with /a.jpg gives 0/a.jpg.
        for (int i = 0; i < cutoutPaths.size(); i++) {
            cutoutCache.put(i + cutoutPaths.get(i), null);
        }
        viewContainer = findViewById(R.id.edit_view_container);
        videoTexture = findViewById(R.id.surface_view);
        assetViews = new ArrayList<>();

        RecyclerView thumbList = findViewById(R.id.list_thumb);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(layoutManager);
        thumbList.addItemDecoration(new SpacingDecoration());
        thumbAdapter = new ThumbAdapter();
        thumbList.setAdapter(thumbAdapter);
        thumbAdapter.templateModel = templateModel;
        thumbAdapter.bridge = new ActivityBridge(this);
        String fontsDir = this.getExternalFilesDir("fonts").getPath();
        // The template engine is pointed at the app's external fonts directory before any template
        // is loaded.
        SXTemplate.setFontFolder(fontsDir);
        replaceButton = findViewById(R.id.tv_replace);
        cutoutButton = findViewById(R.id.tv_cutout);
        trimButton = findViewById(R.id.tv_trim);
        replaceButton.setOnClickListener(new ReplaceClickListener(this));
        cutoutButton.setOnClickListener(new CutoutClickListener(this));
        trimButton.setOnClickListener(new TrimClickListener(this));
        //模型初始化
        Dialog dialog = this.showProgressDialog();
        // Slot filled by ModelLoader on an io thread and read by ModelLoadedRunnable on the UI
        // thread.
        TemplateModel2[] models = {null};

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    // The ad is skipped and the stream completes at once for VIP users, when no
                    // interstitial is ready, or when remote config turns it off.
                    if (VipUtils.isVip(SharedPrefs.INSTANCE) || !AdManager.INSTANCE.isAdReady(AdType.INTERSTITIAL) || !AppConfigManager.INSTANCE.getAppConfigBean().getUi_config().getShowInsertAdWhenChoosePhotoFinish()) {
                        emitter.onComplete();
                    } else {
                        // 展示广告
                        AdManager.INSTANCE.showAd(AdType.INTERSTITIAL, new AdCallback() {
                                    @Override
                                    public void onAdLoaded() {

                                    }

                                    @Override
                                    public void onAdShown(String adName) {
                                        // Completing as soon as the ad is shown, as on failure,
                                        // means loading does not wait for the ad to be closed.
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onAdFailed() {
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onRewardEarned(String adName) {

                                    }
                                }, true
                        );
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .mergeWith(Observable.create(new ModelLoader(this, models)).subscribeOn(Schedulers.io()))
                .subscribe(aBoolean -> {

                }, throwable -> {
                    // Any error from either source, including initModelError, closes the editor.
                    finish();
                }
                , () ->
                        TemplateStore.INSTANCE.safeDismiss(dialog), Functions.emptyConsumer());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_edit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AdManager.provider != null) {
            AdManager.provider.onDestroy();
        }
        releasePlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (AdManager.provider != null) {
            AdManager.provider.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdManager.provider != null) {
            AdManager.provider.onResume();
        }
        // A paused player is resumed. Without a player, a video clip is rebuilt from
        // currentVideoPath, for example after returning from the picker, which released the
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            if (currentVideoPath != null && !isImageClip) {
                releasePlayer();
                startVideoPlayback();
            }
        }
        // Only a switch from non-VIP to VIP hides the watermark, so false at creation and true now
        // posts HideWatermarkTask. wasVip is not updated, so every later resume while VIP posts it
        // again.
        if (wasVip != SharedPrefs.INSTANCE.getBoolean("isVip", false) && SharedPrefs.INSTANCE.getBoolean("isVip", false)) {
            viewContainer.post(new HideWatermarkTask(this));
        }
    }

    /**
     * Confirm action of the leave dialog: it closes the editor.
     */
    public class FinishAction implements Function0<Unit> {
        @Override
        public Unit invoke() {
            finish();
            return Unit.INSTANCE;
        }
    }

    /**
     * Stay action of the leave dialog: it returns without side effects.
     */
    public class CancelAction implements Function0<Unit> {

        @Override
        public Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showConfirmDialog(this,
                getString(R.string.sure_to_leave),
                getString(R.string.leave),
                getString(R.string.stay), new FinishAction(), new CancelAction());
    }


    /**
     * Uses the same extension-to-MIME test as handleSelectedPath, but an unknown type throws
     * IllegalStateException instead of being logged.
     */
    public final boolean isCurrentVideo() {
        String path = clipPaths.get(thumbAdapter.selectedIndex);
        int p = path.lastIndexOf(".");
        String ext = p >= 0 ? path.substring(p + 1) : "";
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String mimeType = map.getMimeTypeFromExtension(ext);
        if (MimeTypes.isImage(mimeType)) {
            return false;
        } else {
            if (MimeTypes.isVideo(mimeType)) {
                return true;
            } else {
                throw new IllegalStateException("the MIMETYPE wrong!");
            }
        }

    }


    /**
     * Selected index followed by source path, so index 2 with /b.png gives 2/b.png. The index
     * keeps two clips that share a file apart.
     */
    public final String cutoutKey() {
        return thumbAdapter.selectedIndex + cutoutPaths.get(thumbAdapter.selectedIndex);
    }

    /**
     * Groups start at 1, so clip 0 uses group 1. The group's first layer becomes current and is
     * selected only when none is current yet, so later calls keep the existing choice.
     */
    public void loadAssetGroup(int clipIndex) {
        int groupIndex = clipIndex + 1;
        LayerController layerGroup = this.templateData.groups.get(groupIndex);
        if (layerGroup.current == null) {
            layerGroup.current = layerGroup.layers.get(0);
            layerGroup.current.layer.onSelect(layerGroup);
        }
    }


    /**
     * Builds a new MediaPlayer for currentVideoPath; callers release any old player first. If the
     * TextureView already has a surface, it is attached now; otherwise the listener attaches it
     * when the surface arrives.
     */
    public final void startVideoPlayback() {
        try {
            boolean isTextureReady = videoTexture.getSurfaceTexture() != null;
            if (editor != null) {
                trimStart = editor.getBlendMode();
                // The window ends at trimStart plus the editor's second value, so 1000 and 3000
                // give a loop from 1000 to 4000 ms.
                trimEnd = trimStart + editor.getLayerIndex();
            } else {
                trimStart = 0;
                trimEnd = Integer.MAX_VALUE;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(currentVideoPath);
            if (isTextureReady) {
                Surface surface = new Surface(videoTexture.getSurfaceTexture());
                mediaPlayer.setSurface(surface);
                surface.release();
                resizeTextureFromVideo(currentVideoPath);
            }
            // prepare blocks this thread until the source is ready. An IOException from it or from
            // setDataSource releases the player and leaves mediaPlayer null.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            // Captured so the listener attaches a surface only when none was attached above.
            boolean finalIsTextureReady = isTextureReady;
            videoTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (!finalIsTextureReady) {
                        Surface playerSurface = new Surface(surface);
                        mediaPlayer.setSurface(playerSurface);
                        playerSurface.release();
                        // Sizing here uses the selected clip path, which can differ from
                        // currentVideoPath.
                        String videoPath = clipPaths.get(thumbAdapter.selectedIndex);
                        resizeTextureFromVideo(videoPath);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    // 获取当前帧的Bitmap
                    Log.e("wangwu", "4");
                    // Every new frame is copied to the editor. Once the position reaches trimEnd
                    // the player seeks back to trimStart, which is what loops the clip, since
                    // setLooping is false. Exceptions from the position check are ignored.
                    if (videoTexture.getBitmap().getWidth() > 0) {
                        editor.setBitmap(videoTexture.getBitmap());
                        try {
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            if (currentPosition >= trimEnd){
                                mediaPlayer.seekTo(trimStart);
                            }
                        }catch (Exception e){

                        }
                    }
                }
            });
            mediaPlayer.start();
            // Seeking right after start makes playback begin at trimStart.
            mediaPlayer.seekTo(trimStart);
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void openChoosePhoto() {
        // Playback stops before leaving; the picker's result returns as request 2 for the selected
        // index.
        releasePlayer();
        TemplateEffectModel model = this.templateModel;
        int index = thumbAdapter.selectedIndex;
        Intent intent = new Intent(this, ChoosePhotoActivity.class);
        intent.putExtra("show_selected", true);
        intent.putExtra("EFFECT_BEAN", model);
        intent.putExtra("replace_index", index);
        startActivityForResult(intent, 2);
    }

    public final void releasePlayer() {
        // Does nothing without a player. Clearing the texture listener stops frame callbacks from
        // reaching the released player.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            videoTexture.setSurfaceTextureListener(null);
            mediaPlayer = null;
        }
    }

    /**
     * 1 selects the trim button and 2 the cutout button. trim() and cutout() act only on a
     * selected button, so each call enables one action and disables the other; other values change
     * nothing.
     */
    public final void setSelectedTab(int selectedTab) {
        switch (selectedTab) {
            case 1:
                this.cutoutButton.setSelected(false);
                this.trimButton.setSelected(true);
                break;
            case 2:
                this.trimButton.setSelected(false);
                this.cutoutButton.setSelected(true);
                break;
        }
    }

    /**
     * Sizes the TextureView and its buffer to the first frame's pixel size, so a 1280x720 video
     * sets 1280 by 720. Any exception, for example with no frame or no surface, is sent to
     * Crashlytics instead of propagating.
     */
    public void resizeTextureFromVideo(String videoPath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap thumb;
            try {
                retriever.setDataSource(videoPath);

                // Obtain the video dimensions
                thumb = retriever.getFrameAtTime(0);
            } finally {
                // The retriever is released even when reading the frame fails.
                retriever.release();
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoTexture.getLayoutParams();
            layoutParams.width = thumb.getWidth();
            layoutParams.height = thumb.getHeight();
            videoTexture.setLayoutParams(layoutParams);
            videoTexture.getSurfaceTexture().setDefaultBufferSize(thumb.getWidth(), thumb.getHeight());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
