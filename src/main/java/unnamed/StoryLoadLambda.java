/*
 * Zero-argument Kotlin function bound to a MyStoryFragment, where id chooses between two actions.
 * Id 0 reloads the fragment's pager adapter with every stored StoryModel row. Id 1 opens the
 * template screen from the fragment's activity with story_start as both source labels. Both return
 * Unit.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import app.ui.adapter.MyStoryPagerAdapter;
import app.fragments.MyStoryFragment;

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.taltarix.sliderget.model.StoryModel;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoryLoadLambda extends Lambda<Unit> implements Function0<Unit> {
    public final int id;
    public final Object target;

    public StoryLoadLambda(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Only ids 0 and 1 are handled; any other id throws a NullPointerException.
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            // getActivity returns null while the fragment is not attached, and then the template
            // screen is not started.
            FragmentActivity activity = ((MyStoryFragment) this.target).getActivity();
            if (activity != null) {
                TemplateShowActivity.Companion companion = TemplateShowActivity.Companion;
                TemplateShowActivity.Companion.start$default(companion, activity, AppConfigManager.INSTANCE.getTOTAL(), 0, 0, "story_start", "story_start", false, 64);
            }
        } else {
            MyStoryFragment fragment = (MyStoryFragment) this.target;
            int i = MyStoryFragment.DEFAULT_INDEX;
            MyStoryPagerAdapter adapter = fragment.getPagerAdapter();
            // select all stored stories
            IProperty[] properties = new IProperty[0];
            // An empty property array makes Select pick every column, and From over StoryModel
            // with no where clause covers all rows; queryList runs the query when called, on the
            // calling thread.
            Select select = new Select(properties);
            From<StoryModel> from = new From<>(select, StoryModel.class);
            // The full list, empty when no stories are stored, goes to the adapter's setVideos.
            adapter.setVideos(from.queryList());
        }
        return Unit.INSTANCE;
    }
}
