/*
 * Overlays a PreviewGuideView on the activity that highlights owner.anchorView, then logs an
 * impression event. The anchor's on-screen rectangle is shifted into root_view coordinates and
 * used as the guide's crop area. A click on the guide can be passed on to the anchor, and the
 * guide then hides itself. Any exception is caught, and nothing after it runs.
 */
package app.ui.action

import analytics.event.EventTracker
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.TemplateShowActivity
import com.taltarix.sliderget.view.customized_view.PreviewGuideView

class PreviewGuideShowTask(private val owner: TemplateShowActivity.GuideCallback) : Runnable {
    override fun run() {
        try {
            val anchorRect = Rect()
            val containerRect = Rect()
            owner.activity.findViewById<ConstraintLayout>(R.id.root_view).getGlobalVisibleRect(
                containerRect)
            owner.anchorView.getGlobalVisibleRect(anchorRect)

            val guideView = PreviewGuideView(owner.activity).apply {
                cropRect = RectF(
                    anchorRect.apply {
                        left -= containerRect.left
                        top -= containerRect.top
                        right -= containerRect.left
                        bottom -= containerRect.top
                    }
                )
            }

            val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            guideView.apply {
                layoutParams = layoutParam
                // The high Z keeps the guide drawn above the other content views.
                translationZ = 1000.0f
                tag = "guideViewTag"
                // A true argument repeats the click on the anchor; in both cases the guide is set
                // to GONE rather than removed.
                clickGuide = { clicked ->
                    if (clicked) owner.anchorView.performClick()
                    guideView.visibility = View.GONE
                }
            }

            owner.activity.window?.addContentView(guideView, layoutParam)
            EventTracker.reporter?.logEvent("PreviewInterGuideImpress")
        } catch (e: Exception) {

        }
    }
}
