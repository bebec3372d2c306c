/*
 * Search results screen: two template grids fed from the album view model the activity owns, plus
 * a search field with clear and back buttons. onCreate keeps the host HomeActivity and the VIP
 * state at that time. onViewCreated connects observers, adapters and listeners, then puts the
 * starting search text into the field. onHiddenChanged redraws both grids when the user has become
 * VIP since creation. Views are found through a per-view cache that onDestroyView clears.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.album.QueryAlbumViewModel;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.ui.adapter.TemplateEffectAdapter;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.HomeActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ListObserver;
import unnamed.SearchCoverClickHandler;

public final class SearchFragment extends Fragment {

	public HashMap viewCache;

	public HomeActivity homeActivity;

	/**
	 * Throws the uninitialized-property exception if onCreate has not run or ran with no activity.
	 */
	public static final HomeActivity getHomeActivity(SearchFragment $this) {

		HomeActivity res = $this.homeActivity;

		if (res != null)
			return res;

		Intrinsics.throwUninitializedPropertyAccessException("father");

		throw null;
	}

	/**
	 * Obtained in onViewCreated from a ViewModelProvider keyed to the activity, so fragments of
	 * the same activity share one instance.
	 */
	public QueryAlbumViewModel viewModel;

	/**
	 * Each adapter is built once, on first use, by its factory. The same instance is set on the
	 * RecyclerView every time a new view is created.
	 */
	public final Lazy waterfallAdapter = LazyKt.lazy(TemplateAdapterFactory.b);

	public final Lazy bottomAdapter = LazyKt.lazy(TemplateAdapterFactory.c);

	/**
	 * Text placed in the search field after onViewCreated has attached its listeners; the
	 * no-argument constructor uses an empty string.
	 */
	public String searchText;

	/**
	 * VIP state read in onCreate, which onHiddenChanged compares against.
	 */
	public boolean shouldRefresh;

	public SearchFragment() {
		this("");
	}

	public SearchFragment(String str) {

		Intrinsics.checkNotNullParameter(str, "searchText");

		this.searchText = str;

	}

	/** The view cache under the name its list observer calls. */
	public View findCachedView(int id) {
		return findViewCached(id);
	}

	/**
	 * Cache first, then the current view. With no view it returns null and caches nothing; an id
	 * that is not found is cached as null, so it is searched again next time.
	 */
	public View findViewCached(int id) {

		HashMap m_res = this.viewCache;

		if (m_res == null) {

			m_res = new HashMap();

			this.viewCache = m_res;

		}

		Object m_vRes = m_res.get(id);

		if (m_vRes == null) {

			View view = getView();

			if (view == null)
				return null;

			m_vRes = view.findViewById(id);

			m_res.put(id, m_vRes);

		}

		return (View) m_vRes;

	}

	public final TemplateEffectAdapter getWaterfallAdapter() {

		TemplateEffectAdapter res = (TemplateEffectAdapter) this.waterfallAdapter.getValue();

		return res;

	}

	public final TemplateEffectAdapter getBottomAdapter() {

		TemplateEffectAdapter res = (TemplateEffectAdapter) this.bottomAdapter.getValue();

		return res;

	}

	public static final int DEFAULT_INDEX = 0;

	/**
	 * The method to get indexs of template by template id
	 *
	 * @return If can find the same templateId, then return the same index;\nelse
	 *         return DEFAULT_INDEX
	 */

	public final int indexOfTemplate(List<TemplateEffectModel> list, String str) {

		Intrinsics.checkNotNullParameter(str, "templateId");

		// A null list returns DEFAULT_INDEX, the same as no match. Since that is 0, a miss and a
		// match on the first item look alike. Example: ids a, b, c with "b" return 1, and with "z"
		// return 0.
		if (list != null) {

			int inc = 0;

			for (Object o : list) {

				// The counter only turns negative after passing Integer.MAX_VALUE items; the
				// index-overflow error is thrown then instead of a wrong position being returned.
				if (inc < 0)
					CollectionsKt.throwIndexOverflow();

				if (Intrinsics.areEqual(str, ((TemplateEffectModel) o).getTemplateId()))
					return inc;

				inc++;

			}

		}

		return DEFAULT_INDEX;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		FragmentActivity fatherAct = getActivity();

		if (fatherAct != null) {

			// Plain cast: a host that is not a HomeActivity throws ClassCastException here.
			homeActivity = (HomeActivity) fatherAct;

		}

		boolean vip = AppPrefs.isVip2(SharedPrefs.INSTANCE);

		this.shouldRefresh = vip;

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

		Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

		Object retView = layoutInflater.inflate(R.layout.fragment_search_result, viewGroup, false);

		return (View) retView;

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		HashMap m_res = this.viewCache;

		if (m_res != null)
			m_res.clear();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		if (!hidden) {

			SharedPrefs instance = SharedPrefs.INSTANCE;

			boolean vip2 = AppPrefs.isVip2(instance);

			// Both conditions together mean the user is VIP now but was not when onCreate ran. The
			// grids are then redrawn from their existing data.
			if (vip2 != this.shouldRefresh && AppPrefs.isVip2(instance)) {

				RecyclerView vRes = (RecyclerView) findViewCached(R.id.rv_waterfall);

				Intrinsics.checkNotNullExpressionValue(vRes, "rv_waterfall");

				RecyclerView.Adapter vAdapter = vRes.getAdapter();

				if (vAdapter != null)
					vAdapter.notifyDataSetChanged();

				RecyclerView vRes2 = (RecyclerView) findViewCached(R.id.rv_waterfall_bottom);

				Intrinsics.checkNotNullExpressionValue(vRes2, "rv_waterfall_bottom");

				RecyclerView.Adapter vAdapter2 = vRes2.getAdapter();

				if (vAdapter2 != null)
					vAdapter2.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		Intrinsics.checkNotNullParameter(view, "view");

		super.onViewCreated(view, savedInstanceState);

		FragmentActivity fatherAct = getActivity();

		if (fatherAct != null) {

			ViewModel initViewModel = new ViewModelProvider(fatherAct,
				new ViewModelProvider.NewInstanceFactory()).get(QueryAlbumViewModel.class);

			Intrinsics.checkNotNullExpressionValue(initViewModel, "ViewModelProvider(\n     \u2026ectViewModle::class.java)");

			this.viewModel = (QueryAlbumViewModel) initViewModel;
		}

		// With no activity, and so no view model, control falls through to the
		// uninitialized-property exception at the end instead of setting up the screen.
		QueryAlbumViewModel m_viewModel = this.viewModel;

		if (m_viewModel != null) {

			MutableLiveData templates = (MutableLiveData) m_viewModel.searchResultData$delegate.getValue();

			Observer listObserver = new ListObserver(0, this);

			// The observers are bound to the view's lifecycle, so they stop when the view is
			// destroyed, and a new pair is added for each new view.
			templates.observe(getViewLifecycleOwner(), listObserver);

			QueryAlbumViewModel m_viewModel2 = this.viewModel;

			if (m_viewModel2 != null) {

				MutableLiveData ctyTemplates = (MutableLiveData) m_viewModel2.recommendListData$delegate.getValue();

				Observer listObserver2 = new ListObserver(1, this);

				ctyTemplates.observe(getViewLifecycleOwner(), listObserver2);

				RecyclerView recyRV = (RecyclerView) findViewCached(R.id.rv_waterfall);

				Intrinsics.checkNotNullExpressionValue(recyRV, "rv_waterfall");

				recyRV.setAdapter(getWaterfallAdapter());

				RecyclerView recyRV2 = (RecyclerView) findViewCached(R.id.rv_waterfall_bottom);

				Intrinsics.checkNotNullExpressionValue(recyRV2, "rv_waterfall_bottom");

				recyRV2.setAdapter(getBottomAdapter());

				((ImageView) findViewCached(R.id.iv_cancel)).setOnClickListener(new SearchClearListener(this));

				EditText searchView = (EditText) findViewCached(R.id.view_search);

				Intrinsics.checkNotNullExpressionValue(searchView, "view_search");

				// The watcher is added before the starting text is set, so setting searchText
				// triggers it and the clear icon starts out matching the field.
				searchView.addTextChangedListener(new SearchTextWatcher(this));

				((EditText) findViewCached(R.id.view_search)).setText(this.searchText);

				// The two handlers differ only in their first argument: 0 for the top grid's
				// adapter and 1 for the bottom one.
				getWaterfallAdapter().setOnItemClick(new SearchCoverClickHandler(0, this));
				getBottomAdapter().setOnItemClick(new SearchCoverClickHandler(1, this));

				((TextView) findViewCached(R.id.tv_search)).setOnClickListener(new SimpleSearchClickListener(this));

				((ImageView) findViewCached(R.id.iv_back)).setOnClickListener(new BackClickListener(this));

				return;
			}
		}

		Intrinsics.throwUninitializedPropertyAccessException("viewModel");

		throw null;
	}

}
