/*
 * Pager adapter that returns fragments from a list built by the guide activity. The page count
 * comes from the activity's getGuideItems(), not from that list, so the two must be the same size.
 * A longer item list makes getItem throw IndexOutOfBoundsException.
 */
package app.listener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taltarix.sliderget.view.activity.HomeGuideActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GuidePagerAdapter extends FragmentPagerAdapter {
    public final /* synthetic */ ArrayList<Fragment> $fragments;
    public final /* synthetic */ HomeGuideActivity this$0;

    public GuidePagerAdapter(HomeGuideActivity Activity, ArrayList<Fragment> fragments, FragmentManager supportFragmentManager, FragmentManager fragmentManager, int i) {
        // i is passed to FragmentPagerAdapter as its behavior mode.
        super(fragmentManager, i);
        this.this$0 = Activity;
        this.$fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.this$0.getGuideItems().size();
    }

    @Override
    public Fragment getItem(int i) {
        // The position indexes the list directly, so the same fragment instance comes back each
        // time for a given position.
        Fragment fragment = this.$fragments.get(i);
        Intrinsics.checkNotNullExpressionValue(fragment, "fragments.get(position)");
        return fragment;
    }

}
