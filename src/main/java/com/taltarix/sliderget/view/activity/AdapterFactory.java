package com.taltarix.sliderget.view.activity;

import a0.y.b.a;
import a0.y.c.k;

import app.ui.adapter.PhotoAdapter;

/**
 * Each invoke returns a new PhotoAdapter. The lazy wrapper in the activity is what keeps it to one
 * adapter per screen.
 */
public final class AdapterFactory extends k implements a<PhotoAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public PhotoAdapter invoke() {
        return new PhotoAdapter();
    }
}
