/*
 * Lets the user refine a cutout of an image on a CutoutView canvas and returns the saved files to
 * the caller. initViews reads the image path and the optional previous-result paths from the
 * launch intent and hands them to the canvas. It then selects the brush at size 50 and disables
 * undo and redo. initData wires the buttons, the size seek bar and the save button, and the canvas
 * reports back through onDrawCallBack, which enables undo and redo from its path counts. Saving
 * writes PNGs on an IO thread, and on completion the activity finishes with RESULT_OK and the list
 * of paths; every view is fetched through findViewCached.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.listener.CutoutImageLayoutRunnable;
import app.data.media.AppFileManager;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.customized_view.CutoutView;
import com.taltarix.sliderget.view.customized_view.GradientTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the canvas callback so that initViews can register this activity as the CutoutView's
 * draw listener.
 */
public final class CutoutActivity extends BaseActivity implements CutoutView.OnDrawCallBackListener {
    public static final int initialIndex = 0;
    /**
     * Path of the image to cut out, taken from the imgPath extra; it stays empty when the extra is
     * missing, and initViews then finishes the activity.
     */
    public java.lang.String imgPath = "";
    /**
     * Optional extras passed on to the canvas; a non-empty previousBitmapPath also makes saving
     * write an extra copy into the cutouts folder.
     */
    public java.lang.String previousBitmapPath;
    public java.lang.String previousCutoutPath;

    // Writes the bitmap as PNG to the given path.
    public static final void saveBitmap(CutoutActivity activity, Bitmap bitmap, java.lang.String path) {
        // Both exceptions are only printed and not rethrown, so a failed write gives the caller no
        // error and the save stream still completes with the path listed.
        File file = new File(path);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 90 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Marks the given tool label as selected and recolours both tool labels accordingly.
    public final void selectTool(android.view.View selectableTexts) {
        // Both labels are cleared before the given one is selected, so at most one stays selected;
        // if the view passed is neither label, both end up unselected and white.
        android.widget.TextView iv_brush = (GradientTextView) findViewCached(R.id.iv_brush);
        iv_brush.setSelected(false);
        android.widget.TextView iv_rubber = (GradientTextView) findViewCached(R.id.iv_rubber);
        iv_rubber.setSelected(false);
        selectableTexts.setSelected(true);
        iv_brush = (GradientTextView) findViewCached(R.id.iv_brush);
        // The selected label gets the gradient colours and the other gets plain white at both
        // ends, which makes it render solid white.
        if (iv_brush.isSelected()) {
            ((GradientTextView) findViewCached(R.id.iv_brush)).setStartEndColor(getColor(R.color.gradient_start), getColor(R.color.gradient_end));
        } else {
            ((GradientTextView) findViewCached(R.id.iv_brush)).setStartEndColor(getColor(android.R.color.white), getColor(android.R.color.white));
        }
        iv_rubber = (GradientTextView) findViewCached(R.id.iv_rubber);
        if (iv_rubber.isSelected()) {
            ((GradientTextView) findViewCached(R.id.iv_rubber)).setStartEndColor(getColor(R.color.gradient_start), getColor(R.color.gradient_end));
        } else {
            ((GradientTextView) findViewCached(R.id.iv_rubber)).setStartEndColor(getColor(android.R.color.white), getColor(android.R.color.white));
        }
    }

    /**
     * Created lazily by findViewCached and maps Integer view ids to the views found for them.
     */
    public java.util.HashMap viewCache5;

    @java.lang.Override
    public int getLayoutId() {
        return R.layout.activity_cutout;
    }

    @java.lang.Override
    public void initData() {
        ((android.widget.ImageView) findViewCached(R.id.iv_restore)).setOnClickListener(new CutoutButtonListener(0, this));
        ((android.widget.ImageView) findViewCached(R.id.iv_re_restore)).setOnClickListener(new CutoutButtonListener(1, this));
        ((com.taltarix.sliderget.view.customized_view.GradientTextView) findViewCached(R.id.iv_brush)).setOnClickListener(new CutoutButtonListener(2, this));
        ((com.taltarix.sliderget.view.customized_view.GradientTextView) findViewCached(R.id.iv_rubber)).setOnClickListener(new CutoutButtonListener(3, this));
        ((android.widget.TextView) findViewCached(R.id.iv_preview)).setOnClickListener(new CutoutButtonListener(4, this));
        ((android.widget.TextView) findViewCached(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override
            public final void onClick(View view) {
                // The save click is logged and a progress dialog is shown before the file writes
                // start off the main thread.
                HashMap<String, Object> saveParams = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("CutoutInterSaveClick", saveParams);
                }
                Dialog dialog = CutoutActivity.this.showProgressDialog();
                // Filled on the IO thread and read in the completion action on the main thread,
                // which observeOn runs after subscribe returns; the list then holds the cutout,
                // alpha and mask paths in that order.
                ArrayList<String> savedPaths = new ArrayList<>();
                ObservableOnSubscribe<String> saveTask = new ObservableOnSubscribe<String>() {
                    @java.lang.Override
                    public final void subscribe(ObservableEmitter<String> emitter) {
                        // Each name takes its own currentTimeMillis reading, so the three files
                        // can carry different numbers, e.g. cutout_1000.png, save_1001.png and
                        // preview_mask_1001.png.
                        String cutoutName = "cutout_" + System.currentTimeMillis() + ".png";
                        AppFileManager fileManager = AppFileManager.INSTANCE;
                        String cutoutPath = fileManager.getPath(cutoutName);
                        String alphaName = new StringBuilder("save_").append(System.currentTimeMillis()).append(".png").toString();
                        String maskName = new StringBuilder("preview_mask_").append(System.currentTimeMillis()).append(".png").toString();
                        String alphaPath = fileManager.getPath(alphaName);
                        String maskPath = fileManager.getPath(maskName);
                        // Only the cutout file and the cutouts folder are created up front;
                        // FileOutputStream creates the alpha and mask files when they are written.
                        FileUtils.createOrExistsFile(cutoutPath);
                        String baseDir = AppFileManager.getRootPath();
                        FileUtils.createOrExistsDir(baseDir + "/cutouts/");
                        // Three renders of the same canvas are written: the cut image, its alpha
                        // version and the preview mask.
                        CutoutActivity.saveBitmap(CutoutActivity.this, ((CutoutView) CutoutActivity.this.findViewCached(R.id.drawing_canvas)).saveBitmap(), cutoutPath);
                        CutoutActivity.saveBitmap(CutoutActivity.this, ((CutoutView) CutoutActivity.this.findViewCached(R.id.drawing_canvas)).saveAlphaBitmap(), alphaPath);
                        CutoutActivity.saveBitmap(CutoutActivity.this, ((CutoutView) CutoutActivity.this.findViewCached(R.id.drawing_canvas)).savePreviewMaskBitmap(), maskPath);
                        String previousPath = CutoutActivity.this.previousBitmapPath;
                        // Re-edited images and finished cuts also get a copy in the cutouts folder.
                        if ((previousPath != null && previousPath.length() != 0)
                                || ((CutoutView) CutoutActivity.this.findViewCached(R.id.drawing_canvas)).isCutout()) {
                            // The copy is named with digits only, e.g. 1002.png under
                            // root/cutouts/, and it is not added to savedPaths.
                            String copyName = System.currentTimeMillis() + ".png";
                            String copyPath = baseDir + "/cutouts/" + copyName;
                            FileUtils.createOrExistsFile(copyPath);
                            CutoutActivity.saveBitmap(CutoutActivity.this, ((CutoutView) CutoutActivity.this.findViewCached(R.id.drawing_canvas)).saveBitmap(), copyPath);
                        }
                        savedPaths.add(cutoutPath);
                        savedPaths.add(alphaPath);
                        savedPaths.add(maskPath);
                        // Completes without emitting a value, so NoOpStringConsumer receives
                        // nothing and only the completion or error callback runs.
                        emitter.onComplete();
                    }
                };
                // subscribeOn runs subscribe on the IO scheduler; an exception there reaches
                // ErrorDialogDismisser, which closes the dialog and leaves the activity open.
                Observable.create(saveTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NoOpStringConsumer.INSTANCE, new ErrorDialogDismisser<>(dialog), new Action() {
                    @java.lang.Override
                    public final void run() {
                        Activity activity = CutoutActivity.this;
                        Intent intent = new Intent();
                        intent.putExtra("cutout_pic", savedPaths);
                        // -1 is Activity.RESULT_OK, and the cutout_pic extra carries the ArrayList
                        // of three paths.
                        activity.setResult(-1, intent);
                        CutoutActivity.this.finish();
                    }
                });
            }
        });
        ((android.widget.ImageView) findViewCached(R.id.iv_back)).setOnClickListener(new CutoutButtonListener(5, this));
        ((AppCompatSeekBar) findViewCached(R.id.seek_bar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @java.lang.Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // One seek bar drives whichever tool the canvas is using: rubber size while the
                // rubber is active, brush size otherwise. The label shows the raw progress value.
                if (((CutoutView) findViewCached(R.id.drawing_canvas)).isUseRubber()) {
                    TextView tv_current_size = (TextView) findViewCached(R.id.tv_current_size);
                    tv_current_size.setText(String.valueOf(progress));
                    ((CutoutView) findViewCached(R.id.drawing_canvas)).setRubberSize(progress);
                    // fromUser is false when CutoutButtonListener sets the progress on a tool
                    // switch, so only drags by the user are logged.
                    if (fromUser) {
                        int brushSize = (int) ((CutoutView) findViewCached(R.id.drawing_canvas)).getBrushSize();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("BrushSize", String.valueOf(brushSize));
                        EventSink sink = EventLogger.sink;
                        if (sink != null) {
                            sink.logEvent("CutoutInterBrushSizeAdjust", params);
                        }
                    }
                } else {
                    TextView tv_current_size = (TextView) findViewCached(R.id.tv_current_size);
                    tv_current_size.setText(String.valueOf(progress));
                    ((CutoutView) findViewCached(R.id.drawing_canvas)).setBrushSize(progress);
                    if (fromUser) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("EraseSize", String.valueOf(progress));
                        EventSink sink = EventLogger.sink;
                        if (sink != null) {
                            sink.logEvent("CutoutInterEraseSizeAdjust", params);
                        }
                    }
                }
            }

            // The canvas size dot is shown only between the start and the end of a drag on the
            // thumb.
            @java.lang.Override
            public void onStartTrackingTouch(SeekBar bar) {
                ((CutoutView) findViewCached(R.id.drawing_canvas)).setDotVisibility(true);
            }

            @java.lang.Override
            public void onStopTrackingTouch(SeekBar bar) {
                ((CutoutView) findViewCached(R.id.drawing_canvas)).setDotVisibility(false);
            }
        });
    }

    @java.lang.Override
    public void initViews() {
        // The impression event is logged once per initViews call, before any of the views are set
        // up.
        HashMap<String, Object> impressionParams = new HashMap<>();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("CutoutInterImpression", impressionParams);
        }
        ((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).setOnDrawCallBackListener((com.taltarix.sliderget.view.customized_view.CutoutView.OnDrawCallBackListener) this);
        java.lang.String stringExtra = getIntent().getStringExtra("imgPath");
        // A missing extra becomes an empty string, so the length check below also covers the null
        // case.
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.imgPath = stringExtra;
        if (stringExtra.length() == 0) {
            // finish() does not return from this method, so the setup below still runs with the
            // empty path.
            finish();
        }
        this.previousBitmapPath = getIntent().getStringExtra("previous_bitmap_path");
        // Both previous paths may be null. They and imgPath go to the canvas before the
        // CutoutImageLayoutRunnable is posted to img_holder, and that runnable runs later on the
        // UI thread instead of inside initViews.
        this.previousCutoutPath = getIntent().getStringExtra("PREVIOUS_CUTOUT_BITMAP");
        ((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).setPreviousBitmapPath(this.previousBitmapPath);
        ((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).setPreviousCutoutPath(this.previousCutoutPath);
        ((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).setImgPath(this.imgPath);
        ((androidx.constraintlayout.widget.ConstraintLayout) findViewCached(R.id.img_holder)).post(new CutoutImageLayoutRunnable(this));
        ((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).setBrushSize((float) 50);
        ((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).setRubberSize((float) 50);
        // Starting state: the brush is selected with both sizes at 50, and undo and redo stay
        // disabled until onDrawCallBack reports paths.
        android.widget.TextView iv_brush = (GradientTextView) findViewCached(R.id.iv_brush);
        selectTool((android.view.View) iv_brush);
        android.widget.ImageView iv_restore = (ImageView) findViewCached(R.id.iv_restore);
        iv_restore.setEnabled(false);
        iv_restore = (ImageView) findViewCached(R.id.iv_re_restore);
        iv_restore.setEnabled(false);
    }

    @java.lang.Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** The view cache under the name its listeners call. */
    public View _$_findCachedViewById(int id) {
        return findViewCached(id);
    }

    @java.lang.Override
    public View findViewCached(int i) {
        // The cache map is created on first use, so lookups work even before initViews runs.
        if (this.viewCache5 == null) {
            this.viewCache5 = new java.util.HashMap();
        }
        View view = (View) this.viewCache5.get(Integer.valueOf(i));
        // A null from findViewById is stored but reads back as null, so an id missing from the
        // layout is looked up again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache5.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @java.lang.Override
    public void onDrawCallBack() {
        String str = "CountActivity";
        // Undo is enabled once the canvas holds at least one path, and redo is enabled whenever it
        // holds removed paths; e.g. sizes 0 and 2 give undo off and redo on.
        if (((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).getPathListSize() < 1) {
            java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
            stringBuilder.append("onDrawCallBack: Size:");
            stringBuilder.append(((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).getPathListSize());
            android.util.Log.d(str, stringBuilder.toString());
            android.widget.ImageView iv_restore = (ImageView) findViewCached(R.id.iv_restore);
            iv_restore.setEnabled(false);
        } else {
            android.widget.ImageView iv_restore2 = (ImageView) findViewCached(R.id.iv_restore);
            iv_restore2.setEnabled(true);
        }
        android.widget.ImageView iv_re_restore = (ImageView) findViewCached(R.id.iv_re_restore);
        iv_re_restore.setEnabled(((com.taltarix.sliderget.view.customized_view.CutoutView) findViewCached(R.id.drawing_canvas)).getPathRemovedListSize() > 0);
    }
}
