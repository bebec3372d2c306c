/*
 * Supplies ViewPager pages, one per entry in categories, each page a pull-to-refresh list of
 * template effects. instantiateItem inflates the page and fills a TemplateEffectAdapter from that
 * entry's list. It hands refresh and item-click events to RefreshListener and ItemClickHandler,
 * which read categories and the public callbacks back from this adapter. Every callback is
 * optional, and a null one is skipped. categories must be filled before the pager asks for pages,
 * because getCount and instantiateItem read it directly.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BannerPagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a key matches only when it
        // is that same view.
        if (!Intrinsics.areEqual(view, object)) return false;
        return true;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "null";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with attachToRoot false and then added by hand, since a
        // PagerAdapter must add its own page to the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_waterfall, container, false);
        view.setTag(position);
        container.addView(view);
        ((SwipeToLoadLayout) view.findViewById(R.id.swrl_refresh)).setOnRefreshListener(new RefreshListener(position, this, view, position));
        // Throws IndexOutOfBoundsException if position is past the end of categories.
        String category = this.categories.get(position).getFirst();
        AppConfigManager manager = AppConfigManager.INSTANCE;

        // The first flag is false only on the like-category page, and the second is true only on
        // page 1.
        TemplateEffectAdapter effectAdapter = new TemplateEffectAdapter(!Intrinsics.areEqual(category, manager.getLIKE_CATEGORY()), position == 1);
        // An empty like category switches the page to its empty state. Other pages, and a like
        // page with items, keep the layout's own visibility.
        if (Intrinsics.areEqual(this.categories.get(position).getFirst(), manager.getLIKE_CATEGORY()) && this.categories.get(position).getSecond().size() == 0) updateEmptyState(true, view);
        ((SwipeToLoadLayout) view.findViewById(R.id.swrl_refresh)).setDebug(true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setAdapter(effectAdapter);
        List<TemplateEffectModel> data = this.categories.get(position).getSecond();
        // Adds the page's models to the adapter's existing items, then refreshes the whole list.
        effectAdapter.getItems().addAll(data);
        effectAdapter.notifyDataSetChanged();
        effectAdapter.setOnItemClick(new ItemClickHandler(position, this, view, position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Wires the browse button to onBrowseClick on every call. It then shows either the empty-likes
     * group or the list, not both. Each lookup is null-checked, so a layout without these views is
     * left alone.
     */
    public final void updateEmptyState(boolean isEmpty, View view) {
        Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
        if (btn_browse != null) btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function0<Unit> browseCallback = onBrowseClick;
                if (browseCallback != null) {
                    Unit unit = (Unit) browseCallback.invoke();
                }
            }
        });

        if (isEmpty) {
            Group empty_group_likes = (Group) view.findViewById(R.id.empty_group_likes);
            if (empty_group_likes != null) empty_group_likes.setVisibility(View.VISIBLE);
            RecyclerView swipe_target = (view.findViewById(R.id.swipe_target));
            if (swipe_target != null) swipe_target.setVisibility(View.GONE);
        } else {
            Group empty_group_likes2 = (Group) view.findViewById(R.id.empty_group_likes);
            if (empty_group_likes2 != null) empty_group_likes2.setVisibility(View.GONE);
            RecyclerView swipe_target2 = (view.findViewById(R.id.swipe_target));
            if (swipe_target2 != null) swipe_target2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE. On notifyDataSetChanged the ViewPager drops each page and calls
        // instantiateItem again, so new categories data is picked up.
        return -2;
    }

    public Function2<? super TemplateEffectModel, ? super Integer, Unit> onItemClick;

    public Function1<? super String, Unit> onCategoryChange;

    public Function0<Unit> onBrowseClick;

    public List<Pair<String, List<TemplateEffectModel>>> categories = new ArrayList<>();
}
