/*
 * An empty activity that is started for uncertificated users.
 */
package com.lanlatec.gamedmw.activity;

import android.app.Activity;

public class AuthenticationActivity extends Activity {
}
