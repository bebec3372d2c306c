/*
 * Supplies the two pages of a ViewPager: a videos grid backed by StoryAdapter and a cutouts grid
 * backed by CutoutsAdapter, each with an empty-state group. Both RecyclerView adapters are created
 * lazily and kept for the pager's lifetime, so a page that is destroyed and rebuilt gets the same
 * adapter, refilled from videosDataSource or cutoutsDataSource. Item clicks and selection changes
 * from the inner adapters are forwarded to the pager's callback fields, which are read at the
 * moment of each event. setVideos must run before the videos page is instantiated, because that
 * page throws while videosDataSource is unset.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.CutoutsModel;
import com.taltarix.sliderget.model.StoryModel;
import com.taltarix.sliderget.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.TypeIntrinsics;

public final class MyStoryPagerAdapter extends PagerAdapter {
    /**
     * Holds the view built for each position, indexed by position; an entry is overwritten when
     * its page is instantiated again.
     */
    public View[] pageViews = new View[3];
    /**
     * Each lazy runs its factory once, on first access through the getters below.
     */
    public final Lazy storyAdapter = LazyKt.lazy(StoryAdapterFactory.INSTANCE);
    public final Lazy cutoutsAdapter = LazyKt.lazy(CutoutsAdapterFactory.INSTANCE);
    public MaterialType tab = MaterialType.Videos;
    /**
     * Starts as an empty list, unlike videosDataSource, so the cutouts page can be built without
     * prior setup.
     */
    public List<CutoutsModel> cutoutsDataSource = new ArrayList<>();
    /**
     * Unset until setVideos; reading it earlier through the methods below throws
     * UninitializedPropertyAccessException.
     */
    public List<StoryModel> videosDataSource;
    /**
     * Optional callbacks; each is checked for null when fired, so leaving one unset just drops
     * that event.
     */
    public Function1<? super StoryModel, Unit> onStoryClick;
    public Function1<? super CutoutsModel, Unit> onCutoutClick;
    public Function1<? super List<StoryModel>, Unit> onVideosChanged;
    public Function0<Unit> onStartClick;
    public Function0<Unit> onRefresh;
    public Function1<? super List<CutoutsModel>, Unit> onCutoutsChanged;

    public final StoryAdapter getStoryAdapter() {
        return (StoryAdapter) this.storyAdapter.getValue();
    }

    public final CutoutsAdapter getCutoutsAdapter() {
        return (CutoutsAdapter) this.cutoutsAdapter.getValue();
    }

    public final void setVideos(List<StoryModel> list) {
        Intrinsics.checkNotNullParameter(list, "dataSource");
        // Stores a read-only copy, so later changes to the caller's list do not reach the pager.
        this.videosDataSource = CollectionsKt.toList(list);
        // An empty list only updates videosDataSource; the story adapter keeps its current items,
        // and the empty state changes only when updateVideosEmptyState is called.
        if (!list.isEmpty()) {
            StoryAdapter storyAdapter2 = getStoryAdapter();
            // A second copy goes into the adapter's own list, which is cleared and refilled in
            // place before a full redraw.
            List data = TypeIntrinsics.asMutableList(CollectionsKt.toList(list));
            storyAdapter2.items.clear();
            storyAdapter2.items.addAll(data);
            storyAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Switches a videos page view between the empty group and the pull-to-refresh layout; a null
     * view is ignored. After setVideos with an empty list, for example, the empty group becomes
     * visible and stll_layout becomes GONE.
     */
    public final void updateVideosEmptyState(View view) {
        if (view != null) {
            List<StoryModel> list = this.videosDataSource;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("videosDataSource");
                throw null;
            }
            if (list.isEmpty()) {
                Group empty_group_videos = (Group) view.findViewById(R.id.empty_group_videos);
                Intrinsics.checkNotNullExpressionValue(empty_group_videos, "empty_group_videos");
                empty_group_videos.setVisibility(View.VISIBLE);
                SwipeToLoadLayout stll_layout = (SwipeToLoadLayout) view.findViewById(R.id.stll_layout);
                Intrinsics.checkNotNullExpressionValue(stll_layout, "stll_layout");
                stll_layout.setVisibility(View.GONE);
                return;
            }
            Group empty_group_videos2 = (Group) view.findViewById(R.id.empty_group_videos);
            Intrinsics.checkNotNullExpressionValue(empty_group_videos2, "empty_group_videos");
            empty_group_videos2.setVisibility(View.GONE);
            SwipeToLoadLayout stll_layout2 = (SwipeToLoadLayout) view.findViewById(R.id.stll_layout);
            Intrinsics.checkNotNullExpressionValue(stll_layout2, "stll_layout");
            stll_layout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object any) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(any, "object");
        View view = (View) any;
        // Only the view leaves the container; the lazy adapters and the pageViews entry keep their
        // references.
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // The pager always has two pages, videos at 0 and cutouts at 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return ApplicationUtil.getContext().getText(R.string.videos_text);
        }
        // Positions other than 0 and 1 get an empty title.
        if (position != 1) {
            return "";
        }
        return ApplicationUtil.getContext().getText(R.string.cutouts_text);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // The ref starts as a bare View, which is what gets added for any position other than 0
        // and 1; each branch replaces it with its inflated page.
        Ref.ObjectRef view = new Ref.ObjectRef();
        view.element = new View(ApplicationUtil.getContext());
        if (position == 0) {
            View videosView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_mystory_videos, container, false);
            view.element = videosView;
            RecyclerView recyclerView = (RecyclerView) videosView.findViewById(R.id.swipe_target);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "swipe_target");
            // Two columns laid out vertically (orientation 1), so cells of different aspect ratios
            // stack per column.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
            RecyclerView swipe_target = (RecyclerView) ((View) view.element).findViewById(R.id.swipe_target);
            Intrinsics.checkNotNullExpressionValue(swipe_target, "swipe_target");
            StoryAdapter storyAdapter2 = getStoryAdapter();
            // Because the adapter is reused, a rebuilt page is refilled from the current data
            // source rather than from the adapter's previous items.
            List<StoryModel> list = this.videosDataSource;
            if (list != null) {
                List data = CollectionsKt.toMutableList(list);
                storyAdapter2.items.clear();
                storyAdapter2.items.addAll(data);
                storyAdapter2.notifyDataSetChanged();
                final class StoryClickCallback extends Lambda<Unit> implements Function1<StoryModel, Unit> {
                    public StoryClickCallback(Ref.ObjectRef objectRef) {
                        super(1);
                    }

                    @Override
                    public Unit invoke(StoryModel model) {
                        Function1<? super StoryModel, Unit> storyClick = MyStoryPagerAdapter.this.onStoryClick;
                        if (storyClick != null) {
                            storyClick.invoke(model);
                        }
                        return Unit.INSTANCE;
                    }
                }
                // The forwarders read the pager's callback field at each event, so callbacks
                // assigned after the page exists still fire.
                storyAdapter2.onItemClick = new StoryClickCallback(view);
                final class VideosSelectionCallback extends Lambda<Unit> implements Function1<List<StoryModel>, Unit> {
                    public VideosSelectionCallback(Ref.ObjectRef objectRef) {
                        super(1);
                    }

                    @Override
                    public Unit invoke(List<StoryModel> models) {
                        Function1<? super List<StoryModel>, Unit> videosChanged = MyStoryPagerAdapter.this.onVideosChanged;
                        if (videosChanged != null) {
                            videosChanged.invoke(models);
                        }
                        return Unit.INSTANCE;
                    }
                }
                storyAdapter2.onSelectionChanged = new VideosSelectionCallback(view);
                swipe_target.setAdapter((RecyclerView.Adapter) storyAdapter2);
                ((Button) videosView.findViewById(R.id.btn_start)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Function0<Unit> startClick = MyStoryPagerAdapter.this.onStartClick;
                        if (startClick != null) {
                            startClick.invoke();
                        }
                    }
                });
                ((SwipeToLoadLayout) videosView.findViewById(R.id.stll_layout)).setOnRefreshListener(new SwipeRefreshListener(videosView, this, view));
                // Sets the initial empty state; videosDataSource has already been checked as set
                // in this branch.
                updateVideosEmptyState((View) view.element);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("videosDataSource");
                throw null;
            }
        }
        if (position == 1) {
            View cutoutsView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_mystory_cutouts, container, false);
            view.element = cutoutsView;
            RecyclerView recyclerView2 = (RecyclerView) cutoutsView.findViewById(R.id.rv_cutouts);
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_cutouts");
            recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
            RecyclerView rv_cutouts = (RecyclerView) ((View) view.element).findViewById(R.id.rv_cutouts);
            Intrinsics.checkNotNullExpressionValue(rv_cutouts, "rv_cutouts");
            CutoutsAdapter cutoutsAdapter2 = getCutoutsAdapter();
            // cutoutsDataSource starts as an empty list, so this check only fails if a caller
            // assigns null to it.
            List<CutoutsModel> cutouts = this.cutoutsDataSource;
            if (cutouts == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cutoutsDataSource");
                throw null;
            }
            List data = CollectionsKt.toMutableList(cutouts);
            cutoutsAdapter2.items.clear();
            cutoutsAdapter2.items.addAll(data);
            cutoutsAdapter2.notifyDataSetChanged();
            final class CutoutClickCallback extends Lambda<Unit> implements Function1<CutoutsModel, Unit> {
                public CutoutClickCallback(Ref.ObjectRef objectRef) {
                    super(1);
                }

                @Override
                public Unit invoke(CutoutsModel model) {
                    Function1<? super CutoutsModel, Unit> cutoutClick = MyStoryPagerAdapter.this.onCutoutClick;
                    if (cutoutClick != null) {
                        cutoutClick.invoke(model);
                    }
                    return Unit.INSTANCE;
                }
            }
            cutoutsAdapter2.onItemClick = new CutoutClickCallback(view);
            final class CutoutsSelectionCallback extends Lambda<Unit> implements Function1<List<CutoutsModel>, Unit> {
                public CutoutsSelectionCallback(Ref.ObjectRef objectRef) {
                    super(1);
                }

                @Override
                public Unit invoke(List<CutoutsModel> models) {
                    Function1<? super List<CutoutsModel>, Unit> cutoutsChanged = MyStoryPagerAdapter.this.onCutoutsChanged;
                    if (cutoutsChanged != null) {
                        cutoutsChanged.invoke(models);
                    }
                    return Unit.INSTANCE;
                }
            }
            // Selection changes from cutouts mode are forwarded to onCutoutsChanged with the
            // adapter's own list.
            cutoutsAdapter2.onSelectionChanged = new CutoutsSelectionCallback(view);
            rv_cutouts.setAdapter((RecyclerView.Adapter) cutoutsAdapter2);
            // Sets the initial empty state for the cutouts page from cutoutsDataSource.
            updateCutoutsEmptyState((View) view.element);
        }
        // The page is added to the container here, as PagerAdapter expects, and the view itself is
        // returned as the page key.
        container.addView((View) view.element);
        View[] viewArr = this.pageViews;
        viewArr[position] = (View) view.element;
        return viewArr[position];
    }

    /**
     * Applies the same switch to the cutouts page: an empty cutoutsDataSource shows
     * empty_group_cutouts and hides rv_cutouts, and a non-empty one does the reverse. A null view
     * is ignored.
     */
    public final void updateCutoutsEmptyState(View view) {
        if (view != null) {
            List<CutoutsModel> list = this.cutoutsDataSource;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cutoutsDataSource");
                throw null;
            }
            if (list.isEmpty()) {
                Group empty_group_cutouts = (Group) view.findViewById(R.id.empty_group_cutouts);
                Intrinsics.checkNotNullExpressionValue(empty_group_cutouts, "empty_group_cutouts");
                empty_group_cutouts.setVisibility(View.VISIBLE);
                RecyclerView rv_cutouts = (RecyclerView) view.findViewById(R.id.rv_cutouts);
                Intrinsics.checkNotNullExpressionValue(rv_cutouts, "rv_cutouts");
                rv_cutouts.setVisibility(View.GONE);
                return;
            }
            Group empty_group_cutouts2 = (Group) view.findViewById(R.id.empty_group_cutouts);
            Intrinsics.checkNotNullExpressionValue(empty_group_cutouts2, "empty_group_cutouts");
            empty_group_cutouts2.setVisibility(View.GONE);
            RecyclerView rv_cutouts2 = (RecyclerView) view.findViewById(R.id.rv_cutouts);
            Intrinsics.checkNotNullExpressionValue(rv_cutouts2, "rv_cutouts");
            rv_cutouts2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object any) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(any, "object");
        // instantiateItem returns the page view as its key, so a view belongs to the key it is
        // equal to.
        return Intrinsics.areEqual(view, any);
    }
}
