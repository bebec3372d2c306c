/*
 * Keeps one process-wide flag, false until set, in a static field reached through the singleton.
 * The value is lost when the process ends.
 */
package com.taltarix.sliderget.model;

public final class ScoreModel {
    public static final ScoreModel INSTANCE = new ScoreModel();
    private static boolean hasShowInTemplate = false;

    private ScoreModel() {}

    public final void setHasShowInTemplate(boolean hasShowInTemplate) {
        ScoreModel.hasShowInTemplate = hasShowInTemplate;
    }

    public final boolean getHasShowInTemplate() {
        return hasShowInTemplate;
    }
}
