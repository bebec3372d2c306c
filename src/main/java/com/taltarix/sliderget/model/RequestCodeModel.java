/*
 * Gives the read, write and camera requests distinct integer codes, so a result handler can tell
 * which request returned.
 */
package com.taltarix.sliderget.model;

public final class RequestCodeModel {
    public static final RequestCodeModel INSTANCE = new RequestCodeModel();
    public static final int REQUEST_READ_CODE = 1;
    public static final int REQUEST_WRITE_CODE = 2;
    public static final int REQUEST_CAMERA_CODE = 3;

    private RequestCodeModel() {
    }
}
