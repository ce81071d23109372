/*
 * Creates the SDK's float window for this activity and registers it with the application, so it
 * receives every activity's later lifecycle callbacks, including this one's start.
 */
package com.example.hostgame;

import android.app.Activity;
import android.os.Bundle;

import com.lanlatec.gamedmw.service.FloatWindow;

/** A host game's activity: it hands the SDK's floating button to Android. */
public class HostGameActivity extends Activity {

    public FloatWindow floatWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        floatWindow = new FloatWindow(this);
        getApplication().registerActivityLifecycleCallbacks(floatWindow);
    }
}
