/*
 * An empty activity; destroying it builds the overlay, and goToEventActivity opens it.
 */
package com.lanlatec.gamedmw.activity;

import android.app.Activity;

public class EventActivity extends Activity {
}
