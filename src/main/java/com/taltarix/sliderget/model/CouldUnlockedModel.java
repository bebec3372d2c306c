/*
 * Holds one process-wide set of template ids in a static field, so every caller sees the same set.
 * The setter stores the caller's set itself, not a copy, so removals here change that set.
 */
package com.taltarix.sliderget.model;

import java.util.Iterator;
import java.util.Set;

public final class CouldUnlockedModel {

    private static Set<String> couldUnlockedSet;
    public static final CouldUnlockedModel INSTANCE = new CouldUnlockedModel();

    private CouldUnlockedModel() {}

    public final void setCouldUnlockedSet(Set<String> couldUnlockedSet) {
        CouldUnlockedModel.couldUnlockedSet = couldUnlockedSet;
    }

    public final Set<String> getCouldUnlockedSet() {
        return couldUnlockedSet;
    }

    /**
     * Does nothing while no set has been assigned.
     */
    public final void removeCouldUnlockedTemplate(String id) {
        Set<String> unlockedSet = couldUnlockedSet;
        if (unlockedSet != null) {
            unlockedSet.remove(id);
        }

    }

    /**
     * Takes whichever id the set's iterator yields first, so the choice follows the set's
     * iteration order. It removes that id and returns it, or returns null when the set is null or
     * empty.
     */
    public final String unlockOneTemplateRandom() {
        Set<String> unlockedSet = couldUnlockedSet;
        if (unlockedSet != null) {
            Iterator<String> iterator = unlockedSet.iterator();
            if (iterator.hasNext()) {
                String unlockedId = iterator.next();
                this.removeCouldUnlockedTemplate(unlockedId);
                return unlockedId;
            }
        }
        return null;
    }
}
