/*
 * Loads cutouts from local storage, builds the liked-templates category, fetches a named category
 * from the remote config service and maps search results onto template models. Each output is a
 * LiveData created on first access through its getter or delegate. Lookups read the config cached
 * by AppConfigManager, and loadCategory also refreshes that cache from the server before
 * republishing the category from it. loadLikeCategory and handleSearchResult call setValue
 * directly, so they must run on the main thread.
 */
package app.album;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.media.TemplateStore;

import com.torvinor.bossconfiglib.BossApi;
import com.torvinor.bossconfiglib.BossParams;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.CutoutsModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.TemplateSearchResult;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.utils.ApplicationUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class QueryAlbumViewModel extends ViewModel {
    /**
     * Each lazy delegate runs its factory once, on the first getValue, so a holder exists only
     * after its getter is first used.
     */
    public final Lazy categoryListData$delegate = LazyKt.lazy(CategoryListLiveDataFactory.INSTANCE);
    public final Lazy stringListData$delegate = LazyKt.lazy(StringListLiveDataFactory.INSTANCE);
    public final Lazy categoryData$delegate = LazyKt.lazy(PairLiveDataFactory.INSTANCE);
    public final Lazy selectedCategoryData$delegate = LazyKt.lazy(PairLiveDataFactory.INSTANCE2);
    public final Lazy cutoutsData$delegate = LazyKt.lazy(CutoutsLiveDataFactory.INSTANCE);
    public final Lazy templateListData$delegate = LazyKt.lazy(ListLiveDataFactory.INSTANCE);
    /**
     * searchResultData and recommendListData have no getters here and are written only by
     * handleSearchResult.
     */
    public final Lazy searchResultData$delegate;
    public final Lazy recommendListData$delegate;

    public QueryAlbumViewModel() {
        new TemplateSearchResult();
        this.searchResultData$delegate = LazyKt.lazy(ListLiveDataFactory.INSTANCE2);
        this.recommendListData$delegate = LazyKt.lazy(ListLiveDataFactory.INSTANCE3);
    }

    /**
     * The unchecked cast holds because the delegate's factory builds a MutableLiveData of the
     * declared type.
     */
    public final MutableLiveData<Pair<String, List<TemplateEffectModel>>> getCategoryData() {
        return (MutableLiveData) this.categoryData$delegate.getValue();
    }

    public final MutableLiveData<Pair<String, List<TemplateEffectModel>>> getSelectedCategoryData() {
        return (MutableLiveData) this.selectedCategoryData$delegate.getValue();
    }

    public final MutableLiveData<List<TemplateEffectModel>> getTemplateListData() {
        return (MutableLiveData) this.templateListData$delegate.getValue();
    }

    public final MutableLiveData<List<String>> getStringListData() {
        return (MutableLiveData) this.stringListData$delegate.getValue();
    }

    public final MutableLiveData<List<CutoutsModel>> getCutoutsData() {
        return (MutableLiveData) this.cutoutsData$delegate.getValue();
    }

    public final MutableLiveData<List<Pair<String, List<TemplateEffectModel>>>> getCategoryListData() {
        return (MutableLiveData) this.categoryListData$delegate.getValue();
    }

    @SuppressLint("CheckResult")
    public final void loadCutouts() {
        // The directory scan runs on the io scheduler and the list is delivered on the main
        // thread. subscribeOn affects the upstream wherever it sits, so its position after
        // observeOn does not matter. Errors are only logged, and cutoutsData is left unchanged.
        Observable.create(AlbumCutoutLoader.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                List list = (List) o;
                // The list is reversed from the directory listing order, so files listed a, b, c
                // appear as c, b, a, and it is copied into a mutable list.
                QueryAlbumViewModel.this.getCutoutsData().setValue(CollectionsKt.toMutableList((Iterable) CollectionsKt.reversed(list)));
            }
        }, LoadCutoutsErrorLogger.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    public final void loadLikeCategory() {
        // Copying into a HashSet drops duplicate liked ids, and its iteration order is
        // unspecified.
        HashSet hashSet = new HashSet(TemplateStore.INSTANCE.getLikedTemplates());
        ArrayList arrayList = new ArrayList();
        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
        TemplateList premoment_config;
        List<TemplateEffectModel> items;
        // Without a cached config or template list, items stays null and the published list is
        // empty.
        if (appConfigBean != null && (premoment_config = appConfigBean.getPremoment_config()) != null) {
            items = premoment_config.getItems();
        } else {
            items = null;
        }
        for (String str : (HashSet<String>) hashSet) {
            if (items != null) {
                // There is no break, so every item with the liked id is added; an id that appears
                // twice in the template list yields two entries.
                for (TemplateEffectModel templateEffectModel : items) {
                    if (Intrinsics.areEqual(str, templateEffectModel.getTemplateId())) {
                        arrayList.add(templateEffectModel);
                    }
                }
            }
        }
        // The published order is the reverse of the set's iteration order.
        getTemplateListData().setValue(CollectionsKt.toMutableList((Iterable) CollectionsKt.reversed(arrayList)));
        // setValue on the main thread updates the value immediately, so this reads the list just
        // set; the empty-list fallback covers a null value.
        List value = getTemplateListData().getValue();
        getCategoryData().setValue(new Pair(AppConfigManager.INSTANCE.getLIKE_CATEGORY(), value == null ? new ArrayList() : value));
    }

    public final MutableLiveData<List<Pair<String, List<TemplateEffectModel>>>> loadCategory(final String categoryName) {
        Observable configSource;
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        // The liked category is built locally, with no network request.
        if (Intrinsics.areEqual(categoryName, AppConfigManager.INSTANCE.getLIKE_CATEGORY())) {
            loadLikeCategory();
            List value = getTemplateListData().getValue();
            getCategoryData().setValue(new Pair(categoryName, value == null ? new ArrayList() : value));
        } else {
            // The boss_server_param string resource chooses the source: "dev" uses a BossApi built
            // with true and getDebugConfig, and any other value uses false and getConfig.
            if (Intrinsics.areEqual(ApplicationUtil.getContext().getString(R.string.boss_server_param), "dev")) {
                // Both branches request the same comma-separated list of config sections.
                BossParams bossParams = new BossParams("YOUR_BOSS_APP_ID", "1", "dev",
                        "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config");
                configSource = new BossApi(ApplicationUtil.getContext().getString(R.string.server_base_url), true).getDebugConfig(bossParams, AppConfigBean.class);
            } else {
                BossParams bossParams2 = new BossParams("YOUR_BOSS_APP_ID", "1", "app",
                        "premoment_config,iap_config,license_config,banner_config,video_ad_config,ui_config,search_config");
                configSource = new BossApi(ApplicationUtil.getContext().getString(R.string.server_base_url), false).getConfig(bossParams2, AppConfigBean.class);
            }
            // The request times out after 7 seconds, runs on the io scheduler and reports on the
            // main thread. Errors, including the timeout, go to an empty consumer and are dropped.
            // doFinally runs after the consumer below on success, and also after an error, so the
            // category is published from the cached config in either case.
            configSource.timeout(7L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new io.reactivex.functions.Action() {
                @Override
                public final void run() {
                    AppConfigManager manager = AppConfigManager.INSTANCE;
                    AppConfigBean appConfigBean = manager.getAppConfigBean();
                    TemplateList premomentConfig;
                    HashMap<String, List<TemplateEffectModel>> categoryMap;
                    List<TemplateEffectModel> list = null;
                    // For example, if the cached map holds "Popular" and categoryName is
                    // "Popular", that list is published; a name not in the map publishes nothing.
                    if (!(appConfigBean == null || (premomentConfig = appConfigBean.getPremoment_config()) == null || (categoryMap = premomentConfig.getCategoryMap()) == null)) {
                        list = categoryMap.get(categoryName);
                    }
                    if (list != null) {
                        QueryAlbumViewModel.this.getCategoryData().setValue(new Pair(categoryName, list));
                        // The list for UPDATE_CATEGORY is also published as the selected category.
                        if (Intrinsics.areEqual(categoryName, manager.getUPDATE_CATEGORY())) {
                            QueryAlbumViewModel.this.getSelectedCategoryData().setValue(new Pair(categoryName, list));
                        }
                    }
                }
            }).subscribe(new io.reactivex.functions.Consumer() {
                // Runs only when the fetch succeeds, and always before doFinally.
                @Override
                public void accept(Object o) {
                    AppConfigBean bean = (AppConfigBean) o;
                    TemplateList premomentConfig = bean.getPremoment_config();
                    HashMap<String, List<TemplateEffectModel>> categoryMap;
                    List<TemplateEffectModel> list;
                    // The fetched bean's own list for this category is looked up first; without a
                    // premoment config or category map it stays null.
                    if (premomentConfig != null && (categoryMap = premomentConfig.getCategoryMap()) != null) {
                        list = categoryMap.get(categoryName);
                    } else {
                        list = null;
                    }
                    // Copy the fetched category into the cached config before the fetched config is saved.
                    if (list != null) {
                        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
                        if (appConfigBean != null) {
                            TemplateList cachedConfig = appConfigBean.getPremoment_config();
                            if (cachedConfig != null) {
                                HashMap<String, List<TemplateEffectModel>> cachedCategoryMap = cachedConfig.getCategoryMap();
                                if (cachedCategoryMap != null) {
                                    cachedCategoryMap.put(categoryName, list);
                                }
                            }
                        }
                    }
                    // The fetched config is saved even when it lacks this category.
                    AppConfigManager.INSTANCE.saveConfig(bean);
                }
            }, Functions.emptyConsumer(), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
        // Returns the category-list holder, while the result of this call appears in categoryData.
        return getCategoryListData();
    }

    /**
     * Maps the names in result and the ids in recommend onto template models from the cached
     * config, then publishes the two lists.
     */
    public final void handleSearchResult(TemplateSearchResult templateSearchResult) {
        Intrinsics.checkNotNullParameter(templateSearchResult, "result");
        ArrayList arrayList = new ArrayList();
        // Each result name takes only the first template with that name, and names with no match
        // are skipped. For example, result ["A", "X"] with only "A" in the config gives one item.
        Iterator<String> it = templateSearchResult.getResult().iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            List<TemplateEffectModel> items = null;
            if (!hasNext) {
                break;
            }
            String next = it.next();
            // The cached config is read again on every iteration.
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (appConfigBean != null) {
                TemplateList premomentConfig = appConfigBean.getPremoment_config();
                if (premomentConfig != null) {
                    items = premomentConfig.getItems();
                }
            }
            // Throws NullPointerException when there is at least one name but no cached template
            // list; an empty result never reaches this.
            Intrinsics.checkNotNull(items);
            for (TemplateEffectModel templateEffectModel : items) {
                if (Intrinsics.areEqual(next, templateEffectModel.getName())) {
                    arrayList.add(templateEffectModel);
                    break;
                }
            }
        }
        ((MutableLiveData) this.searchResultData$delegate.getValue()).setValue(arrayList);
        ArrayList arrayList3 = new ArrayList();
        // Recommendations are matched by template id rather than name, with the same first-match
        // rule.
        for (String next2 : templateSearchResult.getRecommend()) {
            AppConfigBean appConfigBean3 = AppConfigManager.INSTANCE.getAppConfigBean();
            TemplateList premomentConfig;
            List<TemplateEffectModel> items;
            if (appConfigBean3 != null && (premomentConfig = appConfigBean3.getPremoment_config()) != null) {
                items = premomentConfig.getItems();
            } else {
                items = null;
            }
            // Reached only when there is at least one recommendation, and throws if no template
            // list is cached.
            Intrinsics.checkNotNull(items);
            for (TemplateEffectModel templateEffectModel : items) {
                if (Intrinsics.areEqual(next2, templateEffectModel.getTemplateId())) {
                    arrayList3.add(templateEffectModel);
                    break;
                }
            }
        }
        ((MutableLiveData) this.recommendListData$delegate.getValue()).setValue(arrayList3);
    }
}
