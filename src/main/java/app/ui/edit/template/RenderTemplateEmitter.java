/*
 * Renders the edited template to an MP4 file and completes when the render succeeds. subscribe
 * builds one file path and one JSON element per asset, loads the template with them, and stores
 * the paths, JSON and output path on the activity for the preview step. It then starts an
 * SXTemplateRender whose listener updates the progress views, closes the render dialog and, on
 * success, saves a StoryModel row before completing. The render goes into a shared one-element
 * array so the cancel view's handler can reach it.
 */
package app.ui.edit.template;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.core.base.template.edit.model.TemplateAssets;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.shixing.sxvideoengine.SXRenderListener;
import com.shixing.sxvideoengine.SXTemplate;
import com.shixing.sxvideoengine.SXTemplateRender;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.StoryModel;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.view.customized_view.RingProgressBarWithText;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class RenderTemplateEmitter implements ObservableOnSubscribe<String> {
    public final TemplateEditActivity activity;
    /**
     * One-element holder shared with the caller. Slot 0 is filled in subscribe.
     */
    public final SXTemplateRender[] renders;
    public final TextView progressText;
    public final RingProgressBarWithText progressBar;
    /**
     * Slot 0 receives the finish time of a successful render.
     */
    public final Long[] durations;
    public final Long startTime;
    public final TextView cancelView;

    public RenderTemplateEmitter(TemplateEditActivity activity, SXTemplateRender[] renders, TextView progressText, RingProgressBarWithText progressBar, Long[] durations, Long startTime, TextView cancelView) {
        this.activity = activity;
        this.renders = renders;
        this.progressText = progressText;
        this.progressBar = progressBar;
        this.durations = durations;
        this.startTime = startTime;
        this.cancelView = cancelView;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        TemplateAssets assetModelList = activity.templateAssets;
        String coverDir = activity.getExternalCacheDir().getPath();
        // There is one path per asset, in item order, so path[i] and JSON element i describe the
        // same asset.
        String[] path = new String[assetModelList.items.size()];

        String json;
        for(int i = 0; i < assetModelList.items.size(); ++i) {
            path[i] = assetModelList.items.get(i).asset.getFilePath(coverDir);
        }

        try {
            // 合成JSON字符串，path为目录
            TemplateAssets jsonAssets = activity.templateAssets;
            String jsonDir = activity.getExternalCacheDir().getPath();
            JSONArray array = new JSONArray();
            for (int i = 0; i < jsonAssets.items.size(); ++i) {
                array.put(jsonAssets.items.get(i).asset.toJson(jsonDir));
            }
            json = array.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
            // Returning after onError keeps the template from being built without its JSON.
            emitter.onError(exception);
            return;
        }

        // 创建SXTemplate对象，第二个字段为SXTemplateUsage枚举
        SXTemplate sxTemplate = new SXTemplate(activity.templatePath, SXTemplate.TemplateUsage.kForRender);
        // 设置可替换文件的路径，路径数组
        sxTemplate.setReplaceableFilePaths(path);
        // 设置可替换文件的JSON数据
        sxTemplate.setReplaceableJson(json);
        // 启用源预处理
        sxTemplate.enableSourcePrepare();
        // 创建SXTemplate资源
        sxTemplate.commit();

        // These values are read later when VideoGenerateObserver opens PreviewActivity.
        activity.replaceablePaths = path;
        activity.replaceableJson = json;

        int duration;
        String encodePath;
        // 配置视频时长
        duration = sxTemplate.configDuration() / sxTemplate.frameRate();
        // 拼接完整路径和文件名
        encodePath = activity.getExternalFilesDir("video") + File.separator + System.currentTimeMillis() + ".mp4";
        activity.videoPath = encodePath;
        renders[0] = new SXTemplateRender(sxTemplate, null, encodePath);
        // 设置渲染监听，会将视频渲染回调（如：渲染失败、成功等方式）
        renders[0].setRenderListener(new SXRenderListener() {
            @Override
            public void onCancel() {
                if (activity.renderDialog.isShowing()) {
                    activity.renderDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean successful, String reason) {
                // Callbacks can arrive after the activity is gone. This check skips all dialog,
                // toast and database work in that case.
                if (!activity.isDestroyed()) {
                    if (activity.renderDialog.isShowing()) {
                        activity.renderDialog.dismiss();
                    }
                    if (!successful) {
                        Log.d("TemplateEditActivity", "onFinish: " + reason);
                        Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
                    } else {
                        durations[0] = System.currentTimeMillis();
                        durations[0].longValue();
                        startTime.longValue();
                        // The story gets a random UUID, the template's size and id, the output
                        // path, the duration computed above and the current time. It is saved
                        // through DBFlow's model adapter before onComplete, so the row exists when
                        // the preview opens.
                        StoryModel storyModel = new StoryModel(UUID.randomUUID(), activity.templateModel.getWidth(), activity.templateModel.getHeight(), activity.templateModel.getTemplateId(), encodePath, duration, System.currentTimeMillis());
                        FlowManager.getModelAdapter(StoryModel.class).save(storyModel);
                        emitter.onComplete();
                    }
                }
            }

            @Override
            public void onUpdate(int progress) {
                if (!activity.isDestroyed()) {
                    // Values below 3 are raised to 3, so a progress of 0 or 1 displays as 3 in
                    // both the text and the ring.
                    if (progress < 3) {
                        progress = 3;
                    }
                    progressText.setText(String.format(activity.getResources().getString(R.string.progress), progress));
                    progressBar.upDateSweepAngle(progress);
                }
            }
        });
        // 开始渲染
        renders[0].start();

        // Clicking the cancel view stops the render through the shared array slot and then calls
        // the activity's onResume directly.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renders[0].cancel();
                activity.onResume();
            }
        });
    }
}
