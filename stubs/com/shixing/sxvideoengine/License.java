// Stand-in for the SX video engine's licence check. It verifies no key: the licence is never valid
// after init, and nothing in the app can make it valid.
package com.shixing.sxvideoengine;

public final class License {
    private static final License INSTANCE = new License();
    private boolean valid;

    private License() {
    }

    public static License instance() {
        return INSTANCE;
    }

    public static License init(String key) {
        INSTANCE.valid = false;
        return INSTANCE;
    }

    public boolean isValid() {
        return valid;
    }
}
