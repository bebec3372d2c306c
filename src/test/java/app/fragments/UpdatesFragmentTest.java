/*
 * Checks the UPDATES tab two ways. Through home, the list fills from the loaded config and its
 * first row opens either the template preview or the author profile. Directly on TemplateAdapter,
 * the VIP flag in shared prefs decides whether the list is capped and ends in a footer row.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.UserModel;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;
import com.taltarix.sliderget.view.activity.UserProfileActivity;

import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.ui.adapter.TemplateAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UPDATES tab lists the newest templates (10 + "see more" without VIP) and opens a template or its author. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesFragmentTest {

    @Test
    public void updatesListsTheNewestTemplatesAndOpensAPreviewOrTheAuthor() throws Exception {
        TestSupport.loadConfig();
        HomeActivity home = PremomentFragmentTest.openHome();
        home.findViewById(R.id.tab_updates).performClick();
        // The fragment is found by its tag once the tab click has shown it; swipe_target is the
        // RecyclerView inside it.
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("UPDATES").requireView().findViewById(R.id.swipe_target);
        // Rows exist only after layout runs on the main looper, so the test waits up to 2 s for a
        // first child before counting.
        TestSupport.idleUntil(() -> list.getChildCount() > 0, 2000);
        // The config holds 13 templates (see the VIP case below); without VIP the adapter shows 10
        // and one footer, so 11.
        assertEquals(11, list.getAdapter().getItemCount());
        View newest = list.getLayoutManager().findViewByPosition(0);

        newest.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateShowActivity.class.getName(), next.getComponent().getClassName());
        // The preview is started with type 1, and building it from the same intent makes T12, the
        // first row, the current template.
        assertEquals(1, next.getIntExtra("type", -1));
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class, next).setup().get();
        assertEquals("T12", show.currentModel.getTemplateId());

        newest.findViewById(R.id.iv_author).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        // The author tap carries the whole UserModel as a Serializable extra under key_user_model.
        assertEquals("Ava", ((UserModel) next.getSerializableExtra("key_user_model")).getUserName());
    }

    /** Without VIP at most 10 templates and a footer row; with VIP every template and no footer. */
    @Test
    public void theTenItemCapAppliesOnlyWithoutVip() throws Exception {
        AppConfigBean config = TestSupport.loadConfig();
        TemplateAdapter adapter = new TemplateAdapter();
        adapter.templates = config.getPremoment_config().getItems();
        // Capped: positions 0 to 9 are templates (type 0) and position 10 is the footer (type 1),
        // 11 rows in all.
        assertEquals(11, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(9));
        assertEquals(1, adapter.getItemViewType(10));
        adapter.templates = adapter.templates.subList(0, 4);
        // Fewer than ten templates still get the footer: 4 templates plus the footer give 5, with
        // the footer at index 4.
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(4));

        // The try/finally puts VIP back even when an assertion fails.
        AppPrefs.setVip(SharedPrefs.INSTANCE, true);
        try {
            adapter.templates = config.getPremoment_config().getItems();
            // With VIP all 13 templates count, and index 11, which would lie past the footer
            // without VIP, is a template.
            assertEquals(13, adapter.getItemCount());
            assertEquals(0, adapter.getItemViewType(11));
        } finally {
            AppPrefs.setVip(SharedPrefs.INSTANCE, false);
        }
    }
}
