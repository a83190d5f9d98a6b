package com.sollato.android.ruler;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Keeps the most recent Toast, so calls with a null context can reuse it.
 */
class TToast {
    private static Toast sToast;


    /**
     * Show the toast for a short period of time length
     *
     * @param context  context
     * @param toastText toast text
     */
    public static void show(Context context, String toastText) {
        show(context, toastText, Toast.LENGTH_SHORT);
    }


    /**
     * show toast by {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     *
     * @param context  context
     * @param toastText toast text
     * @param duration duration of the toast
     */
    public static void show(Context context, String toastText, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            // Concatenation turns a null message into the text "null" instead of passing null.
            toast.setText("" + toastText);
            toast.show();
        } else {
            // Reached only with a null context before any toast exists, or after reset.
            Log.i("TToast", "toast msg: " + toastText);
        }
    }


    /**
     * Gets a toast
     *
     * @param context context
     * @return the shared toast, or the previous one if context is null
     */
    private static Toast getToast(Context context) {
        if (context == null) {
            return sToast;
        }
        // Built from the application context, so the static field never holds on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);

        return sToast;

    }


    /**
     * Reset the toast object
     */
    public static void reset() {
        sToast = null;
    }
}
