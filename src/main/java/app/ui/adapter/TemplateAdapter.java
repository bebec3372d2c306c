/*
 * Lists template cards with a blurred preview, author avatar, date and a cover for paid templates.
 * When AppPrefs.isVip2 is false, the list is capped at 10 templates followed by one footer cell.
 * getItemCount and getItemViewType both read isVip2, so the footer always lands on the last
 * position: with 25 templates the list has 11 items, positions 0–9 of type 0 and position 10 of
 * type 1. Card binding resolves the author's avatar from the app config user list, with a fixed
 * server path as fallback. It passes clicks to TemplateClickForwarder and posts
 * TemplateCoverLoader.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.model.config.UserModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.glide.transformations.BlurTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.TemplateClickForwarder;

import app.data.media.TemplateStore;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

public final class TemplateAdapter extends RecyclerView.Adapter {
    /**
     * The full template list; only the first 10 are reachable while isVip2 is false.
     */
    public List<TemplateEffectModel> templates = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // With 4 templates and isVip2 false, position 4 gives newPosition 5, which equals
        // min(4,10)+1, so it is the footer (1); positions 0–3 are cards (0).
        int newPosition = position + 1;
        // The footer only follows the first 10 templates when the full list is not shown
        return AppPrefs.isVip2(SharedPrefs.INSTANCE) || newPosition != Math.min(templates.size(), 10) + 1 ? 0 : 1;
    }

    public Function1<? super TemplateEffectModel, Unit> onTemplateClick;
    public Function1<? super TemplateEffectModel, Unit> onPreviewClick;

    @Override
    public int getItemCount() {
        // Without VIP at most 10 templates are listed, followed by a footer
        return AppPrefs.isVip2(SharedPrefs.INSTANCE) ? templates.size() : Math.min(templates.size(), 10) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TemplateViewHolder holder = (TemplateViewHolder) viewHolder;
        // Footer and card holders share one class, so the view type decides which layout's views
        // exist.
        if (holder.getItemViewType() == 0) {
            TemplateEffectModel item = templates.get(position);
            View itemView = holder.itemView;
            // The paid cover shows only when the price is non-zero, TemplateStore has not unlocked
            // the template and isVip2 is false; otherwise INVISIBLE keeps its space.
            if (item.getPrice() != 0 && !TemplateStore.INSTANCE.isUnlocked(item.getTemplateId()) && !AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                ImageView iv_vip_cover = itemView.findViewById(R.id.iv_vip_cover);
                iv_vip_cover.setVisibility(View.VISIBLE);
            } else {
                ImageView iv_vip_cover = itemView.findViewById(R.id.iv_vip_cover);
                iv_vip_cover.setVisibility(View.INVISIBLE);
            }

            AspectRatioFrameLayout fl_video_container = itemView.findViewById(R.id.fl_video_container);
            // Width over height as float division, so 1080 by 1920 gives 0.5625.
            fl_video_container.setAspectRatio((float) item.getWidth() / item.getHeight());

            // Fallback avatar, kept when the config has no matching user or that user has no
            // avatar URL.
            String avatarUrl = itemView.getContext().getString(R.string.server_base_url) + "Slideshow/avatar/ccR985.png";
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            TemplateList premoment_config;
            // The assignment inside the condition reads the config once; a null anywhere along the
            // chain keeps the fallback.
            if (appConfigBean != null &&
                    (premoment_config = appConfigBean.getPremoment_config()) != null &&
                    premoment_config.getUsers() != null) {
                for (UserModel usermodel : premoment_config.getUsers()) {
                    // Objects.equals also matches when both names are null; the first matching
                    // user ends the search, even without an avatar.
                    if (Objects.equals(usermodel.getUserName(), item.getUserName())) {
                        String userAvatarUrl = usermodel.getAvatarUrl();
                        if (userAvatarUrl != null) {
                            avatarUrl = userAvatarUrl;
                        }
                        break;
                    }
                }
            }
            ImageView iv_author = itemView.findViewById(R.id.iv_author);
            Glide.with(itemView.getContext()).load(avatarUrl)
                    .override(iv_author.getWidth(), iv_author.getHeight())
                    .into((ImageView) itemView.findViewById(R.id.iv_author));

            // The blurred preview fills the card background, sized to the item view's current
            // size.
            Glide.with(itemView.getContext())
                    .load(item.getPreviewVideoUrl())
                    .transform(new BlurTransformation(15))
                    .override(holder.itemView.getWidth(), holder.itemView.getHeight())
                    .placeholder(R.drawable.place_holder_main)
                    .into((ImageView) itemView.findViewById(R.id.iv_bg));

            // Posted to the container's message queue, so TemplateCoverLoader runs later on the UI
            // thread, after this bind returns.
            itemView.findViewById(R.id.fl_video_container).post(new TemplateCoverLoader(itemView, holder, item));

            TextView tv_author_name = itemView.findViewById(R.id.tv_author_name);
            tv_author_name.setText(item.getUserName());
            TextView tv_date = itemView.findViewById(R.id.tv_date);
            // getTime is multiplied by 1000 because Date takes milliseconds, so a value of 1
            // becomes 1000 ms.
            tv_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getTime() * 1000)));
            // Two forwarders told apart by their first argument: 0 on the avatar, 1 on the whole
            // card.
            itemView.findViewById(R.id.iv_author).setOnClickListener(new TemplateClickForwarder(0, holder, item));
            holder.itemView.setOnClickListener(new TemplateClickForwarder(1, holder, item));
        } else {
            View itemView = holder.itemView;
            TextView tv_instruction = itemView.findViewById(R.id.tv_instruction);
            // The footer only sets its instruction text.
            tv_instruction.setText(itemView.getContext().getString(R.string.pro_see_more));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Both view types share TemplateViewHolder; only the inflated layout differs.
            return new TemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_new, parent, false));
        } else {
            return new TemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false));
        }
    }

    public final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final TemplateAdapter adapter = TemplateAdapter.this;

        public TemplateViewHolder(View view) {
            super(view);
        }
    }

}
