/*
 * Observable source that turns the edited template into a video. It saves every layer as a file
 * and as JSON in the external cache directory, builds a render template with those replacements,
 * records the results on the activity, and starts a render into a timestamped mp4. The render
 * listener drives the progress views and, on success, saves a StoryModel through DBFlow and
 * completes the stream.
 */
package app.template.layout.editor;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.shixing.sxvideoengine.SXRenderListener;
import com.shixing.sxvideoengine.SXTemplate;
import com.shixing.sxvideoengine.SXTemplateRender;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.StoryModel;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.view.customized_view.RingProgressBarWithText;

import app.data.template.TemplateModel2;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RenderSubscriber implements ObservableOnSubscribe<String> {
    public final TemplateEditActivity activity;
    /**
     * Shared one-element holder; slot 0 receives the render created in subscribe, so any code
     * given the same array can cancel it.
     */
    public final SXTemplateRender[] renders;
    public final TextView tipView;
    public final RingProgressBarWithText progressBar;
    /**
     * Shared one-element holder; slot 0 receives the finish time of a successful render.
     */
    public final Long[] times;
    public final Long startTime;
    public final TextView cancelView;

    public RenderSubscriber(TemplateEditActivity activity, SXTemplateRender[] renders, TextView tipView, RingProgressBarWithText progressBar, Long[] times, Long startTime, TextView cancelView) {
        this.activity = activity;
        this.renders = renders;
        this.tipView = tipView;
        this.progressBar = progressBar;
        this.times = times;
        this.startTime = startTime;
        this.cancelView = cancelView;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        TemplateModel2 templateData = activity.templateData;
        String pathWorkSpace = activity.getExternalCacheDir().getPath();
        String[] tempPaths;
        // One path per layer, with index i read from contexts.get(i), so contexts must hold at
        // least as many entries as layers.
        tempPaths = new String[templateData.layers.size()];
        for (int i = 0; i < templateData.layers.size(); i++) {
            tempPaths[i] = templateData.contexts.get(i).layer.saveToFile(pathWorkSpace);
        }
        // Despite its use as a path elsewhere, this ends up holding the JSON array text.
        String tempPath = null;
        try {
            TemplateModel2 jsonData = activity.templateData;
            String jsonWorkSpace = activity.getExternalCacheDir().getPath();
            Objects.requireNonNull(jsonData);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < jsonData.layers.size(); i++) {
                jsonArray.put(jsonData.contexts.get(i).layer.saveToJson(jsonWorkSpace));
            }
            tempPath = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            emitter.onError(e);
            return;
        }
        SXTemplate template = new SXTemplate(activity.templateFolder, SXTemplate.TemplateUsage.kForRender);
        //设置可以替换路径
        template.setReplaceableFilePaths(tempPaths);
        //设置对应Json
        template.setReplaceableJson(tempPath);
        //开启自动prepare
        template.enableSourcePrepare();
        //提交更改
        template.commit();
        //保存变量按需使用
        activity.tempPaths = tempPaths;
        activity.tempPath = tempPath;
        // Integer division drops the remainder: 305 over a rate of 30 gives 10; a rate of 0 would
        // throw ArithmeticException.
        int duration = template.configDuration() / template.frameRate();
        // The millisecond timestamp gives each render its own file name.
        String savePath = activity.getExternalFilesDir("video") + File.separator + System.currentTimeMillis() + ".mp4";
        activity.pendingPath = savePath;
        renders[0] = new SXTemplateRender(template, null, savePath);
        renders[0].setRenderListener(new SXRenderListener() {

            @Override
            public void onCancel() {
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }

            @Override
            public void onFinish(boolean success, String msg) {
                // Once the activity is destroyed the callback returns early, so the emitter is not
                // signalled.
                if (activity.isDestroyed()) return;
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // On failure only a log line and a toast follow; neither onComplete nor onError is
                // called.
                if (!success) {
                    Log.d("TemplateEditActivity", "onFinish: " + msg);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } else {
                    times[0] = System.currentTimeMillis();
                    long sxtemplate_render_time = times[0] - startTime;
                    // The record gets a fresh random UUID, the template size and id, the output
                    // path, the duration computed above and the current time.
                    StoryModel storyModel = new StoryModel(UUID.randomUUID(), activity.templateModel.getWidth(), activity.templateModel.getHeight(), activity.templateModel.getTemplateId(), savePath, duration, System.currentTimeMillis());
                    FlowManager.getModelAdapter(StoryModel.class).save(storyModel);
                    // Completion comes after the save, so observers see the story already stored.
                    emitter.onComplete();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onUpdate(int percentage) {
                if (activity.isDestroyed()) return;
                // Values under 3 are raised to 3 before display: 0 and 2 both show 3, while 47
                // shows 47.
                if (percentage < 3) {
                    percentage = 3;
                }
                tipView.setText(String.format(activity.getResources().getString(R.string.progress), percentage));
                progressBar.upDateSweepAngle(percentage);
            }
        });
        renders[0].start();
        // This replaces any earlier click listener on the cancel view; a click cancels this render
        // and calls onResume, leaving the dialog to onCancel above.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renders[0].cancel();
                activity.onResume();
            }
        });
    }
}
