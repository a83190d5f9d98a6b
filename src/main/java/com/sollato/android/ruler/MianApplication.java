/*
 * Calls TTAdManagerHolder.init with the application when the process starts.
 */
package com.sollato.android.ruler;

import android.app.Application;

public class MianApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        TTAdManagerHolder.init(this);
    }


}
