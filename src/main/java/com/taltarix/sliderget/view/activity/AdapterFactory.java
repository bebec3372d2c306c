/*
 * Supplies a new PhotoAdapter each time it is invoked, as a no-argument function whose shared
 * INSTANCE FromVideoMusicActivity hands to a lazy initializer.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.adapter.PhotoAdapter;

public final class AdapterFactory extends Lambda<PhotoAdapter> implements Function0<PhotoAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public PhotoAdapter invoke() {
        return new PhotoAdapter();
    }
}
