/*
 * One process-wide flag, false by default, held in a static field and read and written through the
 * singleton, so every caller shares the same value.
 */
package com.taltarix.sliderget.model;

public final class GotoAnotherPageModel {
    public static final GotoAnotherPageModel INSTANCE = new GotoAnotherPageModel();
    private static boolean hasGotoAnotherFragOrActivity = false;

    private GotoAnotherPageModel() {
    }

    public final void setHasGotoAnotherFragOrActivity(boolean flag) {
        hasGotoAnotherFragOrActivity = flag;
    }

    public final boolean getHasGotoAnotherFragOrActivity() {
        return hasGotoAnotherFragOrActivity;
    }
}
