/*
 * Runs a template render when its Observable is subscribed. It loads the template from
 * templatePath, swaps in the user's clips, and stamps a watermark for users who are neither VIP
 * nor rewarded. Then it starts rendering into the activity's outputPath. The render object goes
 * into the shared holder so CancelRenderClickListener can cancel it. RenderProgressListener turns
 * the engine's callbacks into emitter events and dialog updates.
 */
package com.taltarix.sliderget.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Size;
import android.widget.TextView;

import app.data.media.AppFileManager;
import app.data.media.ImageUtils2;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.shixing.sxvideoengine.SXRender;
import com.shixing.sxvideoengine.SXTemplate;
import com.shixing.sxvideoengine.SXTemplateRender;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.customized_view.RingProgressBarWithText;

import java.io.File;
import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Ref;

public final class RenderOnSubscribe<T> implements ObservableOnSubscribe<String> {
    public final PreviewActivity activity;
    public final String templatePath;
    public final Ref.ObjectRef renderHolder;
    public final TextView progressText;
    public final RingProgressBarWithText progressBar;

    public RenderOnSubscribe(PreviewActivity activity, String templatePath, Ref.ObjectRef renderHolder, TextView progressText,
            RingProgressBarWithText progressBar) {
        this.activity = activity;
        this.templatePath = templatePath;
        this.renderHolder = renderHolder;
        this.progressText = progressText;
        this.progressBar = progressBar;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> it) throws IOException {
        SXTemplate template = new SXTemplate(this.templatePath, SXTemplate.TemplateUsage.kForRender);
        // The clips come from clipPaths, filled from the intent in initViews. commit runs before
        // the watermark is added and the render is built.
        template.setReplaceableFilePaths(this.activity.clipPaths);
        template.commit();
        if (!AppPrefs.isVip(SharedPrefs.INSTANCE)) {
            PreviewActivity previewActivity = this.activity;
            // WatermarkHideRunnable sets watchedAd after a rewarded ad, so renders that follow
            // skip the mark.
            if (!previewActivity.watchedAd) {
                String watermarkPath = AppFileManager.getLocalFilePath("watermark.png");
                // The mark image is kept as watermark.png in local storage. A render builds it
                // from the drawable only when that file doesn't exist yet.
                if (!FileUtils.isFileExists(watermarkPath)) {
                    // The drawable is addressed as an android.resource URI, built from its
                    // package, type and entry names, so it can be copied out like a file.
                    Uri uri = Uri.parse(new StringBuilder().append("android.resource://")
                            .append(previewActivity.getResources().getResourcePackageName(R.drawable.ic_water_marker))
                            .append("/").append(previewActivity.getResources().getResourceTypeName(R.drawable.ic_water_marker))
                            .append("/")
                            .append(previewActivity.getResources().getResourceEntryName(R.drawable.ic_water_marker)).toString());
                    ImageUtils2 imageUtils = ImageUtils2.INSTANCE;
                    String tempPath = AppFileManager.getFilePath("cache/" + System.currentTimeMillis() + ".png");
                    FileUtils.createOrExistsFile(tempPath);
                    AppFileManager.copyUriToPath(uri, tempPath);
                    Bitmap bitmap = imageUtils.decodeRotatedBitmap(tempPath, 1);
                    // The cache copy only feeds the decode and is deleted once the bitmap is in
                    // memory.
                    new File(tempPath).delete();
                    FileUtils.createOrExistsFile(watermarkPath);
                    ImageUtils2.saveBitmap$default(imageUtils, bitmap, watermarkPath, 0, null, 12);
                    // Recording the bitmap's own size here means the position below uses real
                    // pixels, not the 84x26 default.
                    previewActivity.watermarkSize = new Size(bitmap.getWidth(), bitmap.getHeight());
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding fills outWidth and outHeight without allocating the
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(watermarkPath, options);
                    previewActivity.watermarkSize = new Size(options.outWidth, options.outHeight);
                }

                // bottom right corner, inset by 14dp x 7dp
                int watermarkX = template.getOutputWidth() - this.activity.watermarkSize.getWidth() - SizeUtils.dp2px(14.0F);
                // The mark sits in the bottom-right corner. A 1080x1920 output with a 168x52 mark
                // at density 3 (14dp = 42px, 7dp = 21px) places it at x = 870, y = 1847.
                int watermarkY = template.getOutputHeight() - this.activity.watermarkSize.getHeight() - SizeUtils.dp2px(7.0F);
                template.addWatermark(watermarkPath, new Point(watermarkX, watermarkY), new PointF(1.0F, 1.0F), 0.0F, 0.0F);
            }
        }

        // The holder is written before start, so a cancel tap from this point reaches this render.
        // The render writes to the path renderVideo prepared.
        this.renderHolder.element = new SXTemplateRender(template, null, this.activity.outputPath);
        SXRender render = (SXTemplateRender) this.renderHolder.element;
        if (render != null) {
            // The listener forwards progress, cancellation and completion to this subscriber's
            // emitter.
            render.setRenderListener(new RenderProgressListener(this, it));
        }
        SXTemplateRender startedRender = (SXTemplateRender) this.renderHolder.element;
        if (startedRender != null) {
            startedRender.start();
        }
    }
}
