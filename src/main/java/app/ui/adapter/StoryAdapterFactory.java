/*
 * Zero-argument factory that returns a new StoryAdapter on each invoke; the pager hands INSTANCE
 * to a lazy holder, so it runs once per pager.
 */
package app.ui.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoryAdapterFactory extends Lambda implements Function0 {
    public final static StoryAdapterFactory INSTANCE = new StoryAdapterFactory();

    public StoryAdapterFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        StoryAdapter storyAdapter = new StoryAdapter();
        return storyAdapter;
    }
}
