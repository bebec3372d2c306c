package app.template.layout.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.sxpart.util.view.GroupThumbView;

import app.data.template.TemplateModel2;
import app.overlay.layer.RenderLayer;
import app.template.layout.action.ActionHandler;
import app.template.layout.editor.ActivityBridge;

/**
 * One thumbnail per clip group of the template (groups 1..groupCount); selectedIndex is the clip
 * being edited, drawn selected. A tap selects that clip.
 */
public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public TemplateEffectModel templateModel;
    public ActionHandler bridge;
    public TemplateModel2 templateData;
    public int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupThumbView view = new GroupThumbView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(64f)));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> select(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupThumbView view = (GroupThumbView) holder.itemView;
        // The group is only drawn here; the editor's own AssetView stays the group's view, which
        // its layer redraws on each video frame.
        view.assetGroup = templateData.groups.get(position + 1);
        view.setSelected(position == selectedIndex);
        view.requestLayout();
        view.invalidate();
    }

    @Override
    public int getItemCount() {
        return templateData == null ? 0 : templateData.groupCount;
    }

    /**
     * Edits clip index as the editor reads it: its group loaded, its layer the editor, only its
     * view shown, and its tab and playback set as ModelLoadedRunnable sets them for the first clip.
     */
    public void select(int index) {
        TemplateEditActivity activity = ((ActivityBridge) bridge).activity;
        activity.releasePlayer();
        selectedIndex = index;
        activity.loadAssetGroup(index);
        activity.editor = (RenderLayer) templateData.contexts.get(index).layer;
        for (int i = 0; i < activity.assetViews.size(); i++) {
            activity.assetViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        String path = activity.clipPaths.get(index);
        activity.isImageClip = TemplateModel2.isImagePath(path);
        activity.setSelectedTab(activity.isImageClip ? 2 : 1);
        if (!activity.isImageClip) {
            activity.currentVideoPath = path;
            activity.startVideoPlayback();
        }
        notifyDataSetChanged();
    }
}
