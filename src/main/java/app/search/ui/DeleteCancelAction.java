/*
 * Records which delete confirmation the user dismissed, as an analytics event with no parameters.
 * The two shared instances are passed to the confirmation dialog as its cancel action, one for
 * videos and one for cutouts.
 */
package app.search.ui;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeleteCancelAction extends Lambda<Unit> implements Function0<Unit> {
	// 0 cancels deleting videos, 1 cancels deleting cutouts
	public final int caseIndex;

	public DeleteCancelAction(int i) {

		super(0);

		this.caseIndex = i;

	}

	@Override
	public final Unit invoke() {

		Unit item = Unit.INSTANCE;

		// Each case builds an empty map, so the tracked event carries no parameters. When no sink
		// is installed the event is dropped, and Unit is still returned.
		switch (caseIndex) {

		case 0:

			Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$MyStoryVideosDeleteCancel");

			HashMap<String, Object> hashMap = new HashMap<>();

			EventSink eventSink = EventLogger.sink;
			if (eventSink != null) {
				eventSink.track("MyStoryVideosDeleteCancel", hashMap);
			}

			return item;

		case 1:

			Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$MyStoryCutoutsDeleteCancel");

			HashMap<String, Object> hashMap2 = new HashMap<>();

			EventSink eventSink2 = EventLogger.sink;

			if (eventSink2 != null) {
				eventSink2.track("MyStoryCutoutsDeleteCancel", hashMap2);
			}

			return item;

		}

		// can't happen
		throw null;

	}

	/**
	 * One shared instance per case is enough because the action holds no state besides its case
	 * index.
	 */
	public static final DeleteCancelAction videoCancel = new DeleteCancelAction(0);

	public static final DeleteCancelAction cutoutsCancel = new DeleteCancelAction(1);

}
