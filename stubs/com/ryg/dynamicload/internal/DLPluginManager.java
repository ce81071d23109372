// Stand-in for the DL plug-in loader's manager (com.ryg.dynamicload), which no registry serves.
// It loads no plug-in package: it starts the activity class in this process, with the intent's flags.
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.Intent;

public class DLPluginManager {

    private static DLPluginManager sInstance;

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager();
        }
        return sInstance;
    }

    public void startPluginActivity(Context context, DLIntent dlIntent) {
        // Starts the class directly; the DL loader first looks up the loaded plug-in package and
        // starts a proxy activity.
        context.startActivity(new Intent(dlIntent).setClass(context, dlIntent.pluginClass));
    }
}
