/*
 * Base for bottom panels that slide in from below and out again. A subclass names its layout,
 * which the constructor inflates into this view, and show and hide animate the view's vertical
 * translation. isShow tracks the target state, so repeated show or hide calls do nothing.
 */
package com.taltarix.sliderget.view.customized_view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 简述：封装底部编辑视图的入场动画逻辑
 */
public abstract class BottomEditView extends ConstraintLayout {
    private boolean isShow;

    /**
     * This is called from the constructor before subclass fields are set, so it must return a
     * value that needs no subclass state.
     */
    public abstract int getLayoutResId();

    /**
     * Slides the view by its own height over the system's short animation time. Showing goes from
     * the height to 0, and hiding goes from 0 to the height. Visibility is set to VISIBLE in both
     * cases, so a hidden panel stays visible but is moved down by its height.
     */
    private void showBottomViewWithAnimator(boolean willShow) {
        setVisibility(View.VISIBLE);
        float space = (float) getHeight();
        float start = willShow ? space : 0.0F;
        float end = willShow ? 0.0F : space;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                View.TRANSLATION_Y, start, end);
        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.start();
    }

    public final boolean isShow() {
        return isShow;
    }

    public void show() {
        if (!isShow) {
            isShow = true;
            showBottomViewWithAnimator(true);
        }
    }

    public void hide() {
        if (isShow) {
            isShow = false;
            showBottomViewWithAnimator(false);
        }
    }


    public BottomEditView(Context context) {
        this(context, null, 0, 6, null);
    }

    public BottomEditView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public BottomEditView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflate(context, getLayoutResId(), this);
    }

    /**
     * Bit 2 of mask replaces attributeSet with null, and bit 4 replaces defStyleAttr with 0. The
     * one-argument constructor passes 6, so both defaults apply.
     */
    public BottomEditView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask,
                          DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
