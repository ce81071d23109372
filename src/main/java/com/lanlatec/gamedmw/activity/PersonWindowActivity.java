/*
 * The screen the float button opens; the overlay stays hidden while it is open, and its destroy
 * brings the button back.
 */
package com.lanlatec.gamedmw.activity;

import android.app.Activity;

import com.lanlatec.gamedmw.bean.ObjectManger;

public class PersonWindowActivity extends Activity {

    @Override
    protected void onDestroy() {
        // Status 2 is set before the destroy callback, so FloatWindow.onActivityDestroyed puts
        // the overlay back.
        ObjectManger.getInstance().setPwStatus(2);
        super.onDestroy();
    }
}
