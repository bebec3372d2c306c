package app.template.layout.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;

import app.data.template.TemplateModel2;
import app.template.layout.AssetView;
import app.template.layout.action.ActionHandler;

/**
 * One thumbnail per clip group of the template (groups 1..groupCount); selectedIndex is the clip
 * being edited, drawn with the selected frame.
 */
public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public TemplateEffectModel templateModel;
    public ActionHandler bridge;
    public TemplateModel2 templateData;
    public int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AssetView view = new AssetView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(SizeUtils.dp2px(64f), SizeUtils.dp2px(64f)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssetView view = (AssetView) holder.itemView;
        // The group is only drawn here; the editor's own AssetView stays the group's view.
        view.group = templateData.groups.get(position + 1);
        view.setBackgroundResource(position == selectedIndex ? R.drawable.edit_selected_frame : R.drawable.bg_alpha);
        view.invalidate();
    }

    @Override
    public int getItemCount() {
        return templateData == null ? 0 : templateData.groupCount;
    }
}
