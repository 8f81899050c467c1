/*
 * Only the constants and getOutput are here; uCrop's class also builds the crop Intent via
 * of(...).start(...).
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

/**
 * Small working replacement for uCrop's request and result constants (the served uCrop is built
 * on the old support library and does not link beside AndroidX).
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /** The cropped image's Uri from a crop result. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
