/*
 * Tests the author profile. It opens UserProfileActivity with the first user from the loaded
 * config and checks the shown name. It then checks that the grid lists only that author's
 * templates, in config order. Tapping a cover opens TemplateShowActivity at the tapped template,
 * with the from-profile extra set and autoplay off.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.TemplateEffectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An author's profile lists that author's templates and opens one in the preview pager. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    @Test
    public void profileListsTheAuthorsTemplatesAndOpensOne() throws Exception {
        // loadConfig returns the config bean it loads, so the user passed in comes from the same
        // data the activity reads.
        UserModel mia = TestSupport.loadConfig().getPremoment_config().getUsers().get(0);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("key_user_model", mia)).setup().get();
        assertEquals("Mia", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView grid = profile.findViewById(R.id.rv_templates);
        // The grid binds after setup, so the test idles until more than one cell is laid out.
        TestSupport.idleUntil(() -> grid.getChildCount() > 1, 2000);
        List<String> ids = new ArrayList<>();
        for (TemplateEffectModel model : ((TemplateEffectAdapter) grid.getAdapter()).getItems()) ids.add(model.getTemplateId());
        // Only Mia's templates appear, in this order: T01, T05, T08, T10.
        assertEquals(List.of("T01", "T05", "T08", "T10"), ids);

        // Position 1 is T05, so the pager should open at T05 rather than at the list's first item.
        grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_effect_cover).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(TemplateShowActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is read exactly as spelled here.
        assertTrue(next.getBooleanExtra("is_from_frofile", false));
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class, next).setup().get();
        assertEquals("T05", show.currentModel.getTemplateId());
        // When opened from the profile, the pager's adapter does not play videos by itself.
        assertFalse(show.getAdapter().autoPlay);
    }
}
