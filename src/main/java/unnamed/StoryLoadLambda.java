package unnamed;

import androidx.fragment.app.FragmentActivity;

import app.ui.adapter.MyStoryPagerAdapter;
import app.ui.fragment.MyStoryFragment;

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
        // Id 0 reloads the pager with every stored StoryModel and id 1 opens TemplateShowActivity.
        // Other ids throw NullPointerException.
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            FragmentActivity activity = ((MyStoryFragment) this.target).getActivity();
            // getActivity() is null once the fragment is detached, and the launch is then skipped.
            if (activity != null) {
                TemplateShowActivity.Companion companion = TemplateShowActivity.Companion;
                // Mask 64 sets bit 6, so the seventh argument, false, is replaced by its declared
                // default.
                TemplateShowActivity.Companion.start$default(companion, activity, AppConfigManager.INSTANCE.getTOTAL(), 0, 0, "story_start", "story_start", false, 64);
            }
        } else {
            MyStoryFragment fragment = (MyStoryFragment) this.target;
            int i = MyStoryFragment.index;
            MyStoryPagerAdapter adapter = fragment.getPagerAdapter();
            // select all stored stories
            b0.p.a.a.f.d.n.a[] properties = new b0.p.a.a.f.d.n.a[0];
            b0.p.a.a.f.d.l select = new b0.p.a.a.f.d.l(properties);
            b0.p.a.a.f.d.d from = new b0.p.a.a.f.d.e<>(select, StoryModel.class);
            adapter.setVideos(from.g());
        }
        return Unit.INSTANCE;
    }
}
