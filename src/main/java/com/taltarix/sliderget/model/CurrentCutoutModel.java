/*
 * Keeps the current CutoutsModel and a flag in static fields shared by the whole process. Nothing
 * is persisted, so both reset when the process restarts.
 */
package com.taltarix.sliderget.model;

public final class CurrentCutoutModel {

    public static final CurrentCutoutModel INSTANCE = new CurrentCutoutModel();
    private static CutoutsModel currentCutoutModel;
    /**
     * Starts true until setDesprate(false) is called.
     */
    private static boolean isDesprate = true;

    private CurrentCutoutModel() {}

    public final void setCurrentCutoutModel(CutoutsModel currentCutoutModel) {
        CurrentCutoutModel.currentCutoutModel = currentCutoutModel;
    }

    public final CutoutsModel getCurrentCutoutModel() {
        return currentCutoutModel;
    }

    public final void setDesprate(boolean isDesprate) {
        CurrentCutoutModel.isDesprate = isDesprate;
    }

    public final boolean isDesprate() {
        return isDesprate;
    }
}
