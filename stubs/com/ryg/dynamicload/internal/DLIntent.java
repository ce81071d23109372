// Stand-in for the DL plug-in loader's intent (com.ryg.dynamicload), which no registry serves.
// Plug-ins here are classes of the host's own process, so the intent names the class to start.
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {

    final Class<?> pluginClass;

    /**
     * The package argument is ignored in this stub; the DL loader's DLIntent keeps it along with
     * the class name.
     */
    public DLIntent(String pluginPackage, Class<?> activityClass) {
        pluginClass = activityClass;
    }
}
