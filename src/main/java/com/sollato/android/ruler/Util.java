package com.sollato.android.ruler;

import android.content.Context;

/**
 * Converts layout sizes given in dp to the pixels that views and ConstraintSet take.
 */
class Util {

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     *
     * @param context  context whose display density is used
     * @param dpValue size in dp
     * @return size in pixels
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
