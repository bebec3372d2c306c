/*
 * Updates the five-star rating row when a star is chosen. It stores the rating and a selected flag
 * in the shared Ref holders, draws stars one through the chosen number as checked and the rest as
 * unchecked, then tells the activity. The Ref holders let the code that created this lambda read
 * the rating and flag after it runs.
 */
package app.ui.action

import android.app.Dialog
import android.view.View
import android.widget.ImageButton
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.BaseActivity
import kotlin.jvm.internal.Ref

class RateStarSelectLambda(private val view: View, private val ratingRef: Ref.IntRef, private val flagRef: Ref.BooleanRef, private val activity: BaseActivity, private val dialog: Dialog) : (Int) -> Unit {
    override fun invoke(starNumber: Int) {
        // Both refs are written before any range check, so any starNumber, even 0 or 6, is stored
        // and sets the flag to true.
        ratingRef.element = starNumber
        flagRef.element = true

        // All five stars are cleared first so that lowering the rating works: going from 4 to 2
        // unchecks stars 3 and 4 here, and the branch below checks only 1 and 2 again.
        view.findViewById<ImageButton>(R.id.ib_star1).setImageResource(
            R.drawable.ic_rate_star_unchecked)
        view.findViewById<ImageButton>(R.id.ib_star2).setImageResource(
            R.drawable.ic_rate_star_unchecked)
        view.findViewById<ImageButton>(R.id.ib_star3).setImageResource(
            R.drawable.ic_rate_star_unchecked)
        view.findViewById<ImageButton>(R.id.ib_star4).setImageResource(
            R.drawable.ic_rate_star_unchecked)
        view.findViewById<ImageButton>(R.id.ib_star5).setImageResource(
            R.drawable.ic_rate_star_unchecked)

        // Each branch checks stars 1 up to starNumber and calls onRateStarSelected. A value
        // outside 1 to 5 matches no branch, so every star stays unchecked and the activity is not
        // told.
        when (starNumber) {
            1 -> {
                view.findViewById<ImageButton>(R.id.ib_star1).setImageResource(
                    R.drawable.ic_rate_star_checked)
                activity.onRateStarSelected()
            }
            2 -> {
                view.findViewById<ImageButton>(R.id.ib_star1).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star2).setImageResource(
                    R.drawable.ic_rate_star_checked)
                activity.onRateStarSelected()
            }
            3 -> {
                view.findViewById<ImageButton>(R.id.ib_star1).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star2).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star3).setImageResource(
                    R.drawable.ic_rate_star_checked)
                activity.onRateStarSelected()
            }
            4 -> {
                view.findViewById<ImageButton>(R.id.ib_star1).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star2).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star3).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star4).setImageResource(
                    R.drawable.ic_rate_star_checked)
                activity.onRateStarSelected()
            }
            5 -> {
                view.findViewById<ImageButton>(R.id.ib_star1).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star2).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star3).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star4).setImageResource(
                    R.drawable.ic_rate_star_checked)
                view.findViewById<ImageButton>(R.id.ib_star5).setImageResource(
                    R.drawable.ic_rate_star_checked)
                activity.onRateStarSelected()
            }
        }
    }
}
