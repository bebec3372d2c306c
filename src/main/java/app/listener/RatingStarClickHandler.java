/*
 * Kotlin one-argument function that shows a star rating. It stores the number in a shared IntRef
 * and sets a shared BooleanRef to mark that a choice was made. It then resets all five star
 * buttons in starView to the unchecked image, lights stars 1 through the rating, and calls
 * onLayoutReady on the activity. The refs are shared with whoever built this handler, so that code
 * reads the latest rating and flag after each call.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class RatingStarClickHandler extends Lambda<Unit>
        implements Function1<Object, Unit> {

    public final View starView;
    /**
     * Shared holders: writes here are seen by every other holder of the same Ref objects.
     */
    public final Ref.IntRef ratingRef;
    public final Ref.BooleanRef checkedRef;
    public final BaseActivity activity;
    public final Dialog dialog;

    public RatingStarClickHandler(
            View starView,
            Ref.IntRef ratingRef,
            Ref.BooleanRef checkedRef,
            BaseActivity activity,
            Dialog dialog) {
        // Arity 1 for the Kotlin Lambda base, matching invoke's single argument.
        super(1);
        this.starView = starView;
        this.ratingRef = ratingRef;
        this.checkedRef = checkedRef;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Every star is reset first, so a lower rating after a higher one clears the extra stars.
     */
    public final void showRating(int rating) {
        ratingRef.element = rating;
        // The rating and flag are stored before any range check, so a value such as 0 or 6 is
        // still recorded with the flag set true.
        checkedRef.element = true;
        ((ImageButton) this.starView.findViewById(R.id.ib_star1)).setImageResource(
                R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.starView.findViewById(R.id.ib_star2)).setImageResource(
                R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.starView.findViewById(R.id.ib_star3)).setImageResource(
                R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.starView.findViewById(R.id.ib_star4)).setImageResource(
                R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.starView.findViewById(R.id.ib_star5)).setImageResource(
                R.drawable.ic_rate_star_unchecked);
        // Example: rating 3 sets stars 1 to 3 checked, and stars 4 and 5 stay unchecked from the
        // reset above. A value outside 1..5 matches no case, so every star stays unchecked and
        // onLayoutReady is not called.
        switch (rating) {
            case 1:
                ((ImageButton) this.starView.findViewById(R.id.ib_star1)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                activity.onLayoutReady();
                break;
            case 2:
                ((ImageButton) this.starView.findViewById(R.id.ib_star1)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star2)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                activity.onLayoutReady();
                break;
            case 3:
                ((ImageButton) this.starView.findViewById(R.id.ib_star1)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star2)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star3)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                activity.onLayoutReady();
                break;
            case 4:
                ((ImageButton) this.starView.findViewById(R.id.ib_star1)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star2)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star3)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star4)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                activity.onLayoutReady();
                break;
            case 5:
                ((ImageButton) this.starView.findViewById(R.id.ib_star1)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star2)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star3)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star4)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                ((ImageButton) this.starView.findViewById(R.id.ib_star5)).setImageResource(
                        R.drawable.ic_rate_star_checked);
                activity.onLayoutReady();
                break;
        }
    }

    @Override
    public Unit invoke(Object obj) {
        // The argument must be a Number: anything else throws ClassCastException, and null throws
        // NullPointerException. intValue truncates fractions, so 3.7 shows 3 stars.
        showRating(((Number) obj).intValue());
        return Unit.INSTANCE;
    }
}
