/*
 * Runs after the user confirms a delete on the story screen. It logs the confirmation events,
 * removes the selected items, reloads the list and returns the fragment to preview mode. Videos
 * are deleted as database rows plus files, and cutouts by file only. The payload is cast to
 * StoryDeleteListener on every use, so it must be the listener that opened the dialog; both cases
 * reach the fragment through it.
 */
package app.search.ui;

import app.album.QueryAlbumViewModel;
import app.fragments.MyStoryFragment;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.blankj.utilcode.util.FileUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.taltarix.sliderget.model.CutoutsModel;
import com.taltarix.sliderget.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeleteConfirmAction extends Lambda<Unit> implements Function0<Unit> {

	// 0 deletes the selected videos, 1 the selected cutouts
	public final int caseIndex;
	/**
	 * The StoryDeleteListener that created this action, stored as Object and cast back wherever it
	 * is used.
	 */
	public final Object obj;

	public DeleteConfirmAction(int i, Object obj) {

		super(0);

		this.caseIndex = i;
		this.obj = obj;

	}

	@Override
	public final Unit invoke() {

		Unit item = Unit.INSTANCE;

		switch (caseIndex) {

		case 0:
			EventLogger eventLogger = EventLogger.INSTANCE;

			Intrinsics.checkNotNullParameter(eventLogger, "$this$MyStoryVideosDeleteClick");

			HashMap<String, Object> hashMap = new HashMap<>();

			EventSink eventSink = EventLogger.sink;

			if (eventSink != null) {
				eventSink.track("MyStoryVideosDeleteClick", hashMap);
			}

			Intrinsics.checkNotNullParameter(eventLogger, "$this$MyStoryVideosDeleteSure");

			HashMap<String, Object> hashMap2 = new HashMap<>();

			EventSink eventSink2 = EventLogger.sink;

			if (eventSink2 != null) {
				eventSink2.track("MyStoryVideosDeleteSure", hashMap2);
			}

			MyStoryFragment fragment = ((StoryDeleteListener) obj).fragment;

			int i = MyStoryFragment.DEFAULT_INDEX;

			// The selection is read when the user confirms, so what is selected at that moment is
			// what gets removed.
			List<StoryModel> list = fragment.getPagerAdapter().getStoryAdapter().selectedItems;

			for (StoryModel storyModel : list) {

				DatabaseWrapper databseWrapper = FlowManager.getWritableDatabaseForTable(StoryModel.class);

				Intrinsics.checkNotNullExpressionValue(databseWrapper, "writableDatabaseForTable<T>()");

				// Each story is removed in two steps: first its row through the model adapter,
				// using a writable database fetched per item, then the file at its path.
				FlowManager.getModelAdapter(StoryModel.class).delete(storyModel, databseWrapper);

				FileUtils.delete(storyModel.getPath());

			}

			fragment = ((StoryDeleteListener) obj).fragment;

			IProperty[] properties = new IProperty[0];

			// With no properties listed, the select reads whole rows. The list is rebuilt from
			// every story left in the table rather than by editing the old list.
			Select select = new Select(properties);

			Intrinsics.checkNotNullExpressionValue(select, "SQLite.select()");

			From<StoryModel> from = new From<>(select, StoryModel.class);

			Intrinsics.checkNotNullExpressionValue(from, "select.from(StoryModel::class.java)");

			List<StoryModel> models = from.queryList();
			// The query result is treated as possibly null, and an empty list takes its place so
			// the adapter update below still runs.
			if (models == null) {
				models = new ArrayList<>();
			}

			fragment.videoDataSource = models;

			fragment = ((StoryDeleteListener) obj).fragment;

			List<StoryModel> dataSource = fragment.videoDataSource;

			if (dataSource != null) {
				// toMutableList hands the pager adapter its own copy, so videoDataSource and the
				// adapter's list can change independently.
				fragment.getPagerAdapter().setVideos(CollectionsKt.toMutableList(dataSource));

				((StoryDeleteListener) obj).fragment.resetToPreview(true);

				return item;
			}

			Intrinsics.throwUninitializedPropertyAccessException("videoDataSource");

			throw null;

		case 1:

			EventLogger eventLogger2 = EventLogger.INSTANCE;

			Intrinsics.checkNotNullParameter(eventLogger2, "$this$MyStoryCutoutsDeleteSure");

			HashMap<String, Object> hashMap3 = new HashMap<>();

			EventSink eventSink3 = EventLogger.sink;

			if (eventSink3 != null) {
				eventSink3.track("MyStoryCutoutsDeleteSure", hashMap3);
			}

			Intrinsics.checkNotNullParameter(eventLogger2, "$this$MyStoryCutoutsDeleteClick");

			HashMap<String, Object> hashMap4 = new HashMap<>();

			EventSink eventSink4 = EventLogger.sink;

			if (eventSink4 != null) {
				eventSink4.track("MyStoryCutoutsDeleteClick", hashMap4);
			}

			MyStoryFragment fragment2 = ((StoryDeleteListener) obj).fragment;

			int i2 = MyStoryFragment.DEFAULT_INDEX;

			// Only the files of the selected cutouts are deleted. The view model's loadCutouts
			// runs afterwards; if there is no view model that step is skipped, but preview mode is
			// still restored.
			List<CutoutsModel> models2 = fragment2.getPagerAdapter().getCutoutsAdapter().selectedItems;

			for (CutoutsModel cutoutsModel : models2) {

				FileUtils.delete(cutoutsModel.getPath());

			}

			QueryAlbumViewModel viewModel = ((StoryDeleteListener) obj).fragment.getViewModel();

			if (viewModel != null) {

				viewModel.loadCutouts();

			}

			((StoryDeleteListener) obj).fragment.resetToPreview(true);

			return item;

		}

		// can't happen
		throw null;

	}

}
