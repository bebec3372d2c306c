/*
 * Handles two buttons on the fragment held in host. Type 0 logs a crown click and opens the
 * purchase screen with the source "CrownClick". Type 1 logs a search click and asks the
 * HomeActivity to show the search page. Both set the GotoAnotherPageModel flag for leaving the
 * page: type 0 sets it first, even with no activity, and type 1 sets it only when an activity is
 * attached.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.listener.SearchPage;
import app.fragments.PremomentFragment;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.sliderget.model.GotoAnotherPageModel;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HomeClickListener implements View.OnClickListener {
   public final int clickType;
   public final Object host;

   public HomeClickListener(int i, Object obj) {
      this.clickType = i;
      this.host = obj;
   }

   @Override
   public final void onClick(View view) {
      int i = this.clickType;
      String str = "it";
      if (i != 0) {
         if (i == 1) {
            Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$SearchClick");
            HashMap hashMap = new HashMap();
            // The event is sent only when EventLogger.sink is set. Without a sink the click still
            // navigates.
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
               eventSink.track("SearchClick", hashMap);
            }
            FragmentActivity activity = ((PremomentFragment) this.host).getActivity();
            // The cast assumes the fragment lives in a HomeActivity. A detached fragment returns a
            // null activity, and then nothing opens.
            if (activity != null) {
               GotoAnotherPageModel.INSTANCE.setHasGotoAnotherFragOrActivity(true);
               ((HomeActivity) activity).navigateTo(SearchPage.SEARCH, "");
            }
         } else {
            // Any other clickType throws a NullPointerException.
            throw null;
         }
      } else {
         GotoAnotherPageModel.INSTANCE.setHasGotoAnotherFragOrActivity(true);
         Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$MainInterCrownClick");
         HashMap hashMap2 = new HashMap();
         EventSink eventSink2 = EventLogger.sink;
         if (eventSink2 != null) {
            eventSink2.track("MainInterCrownClick", hashMap2);
         }
         FragmentActivity activity2 = ((PremomentFragment) this.host).getActivity();
         if (activity2 != null) {
            Intrinsics.checkNotNullExpressionValue(activity2, str);
            PurchaseActivity.launch(activity2, "CrownClick");
         }
      }
   }
}
