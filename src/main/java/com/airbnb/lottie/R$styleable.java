package com.airbnb.lottie;

/**
 * Holds static styleable attribute ID arrays and no instance state.
 */
public final class R$styleable {
    // Attribute resource IDs of a styleable
    public static final int[] a = new int[]{2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208};
}
