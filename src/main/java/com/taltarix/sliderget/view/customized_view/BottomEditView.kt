/*
 * Base for bottom panels that slide in and out vertically. Each subclass names its layout, which
 * is inflated into the panel during construction. The show and hide methods flip isShow and run
 * one translation animation, so repeated calls cause no repeated animations.
 */
package com.taltarix.sliderget.view.customized_view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BottomEditView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Only show and hide change this flag; they use it to ignore calls that would not change
     * state.
     */
    var isShow = false
        private set

    init {
        // This runs in the base constructor, before subclass fields are set, so getLayoutResId
        // must not depend on them.
        View.inflate(context, getLayoutResId(), this)
    }


    abstract fun getLayoutResId(): Int


    private fun showBottomViewWithAnimator(show: Boolean) {
        visibility = View.VISIBLE
        // The panel moves by its own height: with a height of 300, showing goes from 300 down to 0
        // and hiding goes from 0 down to 300. After hiding it stays visible but shifted down by
        // that height.
        val y = height.toFloat()
        ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_Y,
            if (show) y else 0f,
            if (!show) y else 0f
        ).apply {
            // Duration is the platform's short animation time.
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }.start()
    }

    open fun show() {
        if (!isShow) {
            isShow = true
            showBottomViewWithAnimator(true)
        }
    }

    open fun hide() {
        if (isShow) {
            isShow = false
            showBottomViewWithAnimator(false)
        }
    }
}
