/*
 * Runs the host game once under Robolectric and prints the overlay's state at four points: after
 * an SDK activity's destroy builds it, 3 s later, after a tap on the float button, and after the
 * host finishes. openStarted uses the host controller and plays Android's part by building any
 * started person window. FloatWindowTest also uses overlays().
 */
package com.example.hostgame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.lanlatec.gamedmw.R;
import com.lanlatec.gamedmw.activity.EventActivity;
import com.lanlatec.gamedmw.activity.PersonWindowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs a host game with the SDK's floating button under Robolectric, printing what it does. */
@RunWith(RobolectricTestRunner.class)
public class HostGameExample {

    private ActivityController<HostGameActivity> host;

    @Test
    public void run() {
        // Sends Log output, LogUtil's included, to the console.
        ShadowLog.stream = System.out;
        host = Robolectric.buildActivity(HostGameActivity.class).setup();
        // The SDK's login screen lies outside these files: one of the SDK's activities opens and
        // closes in its place, and its destroy builds the overlay.
        Robolectric.buildActivity(EventActivity.class).setup().pause().stop().destroy();
        show("overlay shown");
        openStarted();
        // Advances the paused main looper by 3 s, the delay after which the button shrinks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        show("3 s later");
        overlays().get(0).findViewById(R.id.fl_float_button).performClick();
        openStarted();
        // The person window is still open, so the overlay stays removed and this prints 0.
        System.out.println("overlay windows after the tap: " + overlays().size());
        // Destroying the host removes the overlay, so this also prints 0.
        host.pause().stop().destroy();
        System.out.println("overlay windows after the host finished: " + overlays().size());
    }

    /** Prints the activities the SDK started and, as Android would, opens the person window. */
    private void openStarted() {
        Intent started;
        // Drains the whole queue; other activities are printed but not built.
        while ((started = shadowOf(host.get()).getNextStartedActivity()) != null) {
            System.out.println("started " + started.getComponent().getClassName());
            if (started.getComponent().getClassName().equals(PersonWindowActivity.class.getName())) {
                Robolectric.buildActivity(PersonWindowActivity.class, started).setup();
            }
        }
    }

    /** The overlay windows among the views the window manager holds (the activities' own aside). */
    public static List<View> overlays() {
        // The list is a copy, so removeIf leaves the shadow's own list untouched; activity windows
        // are not of the overlay type and are dropped.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews());
        views.removeIf(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        return views;
    }

    private void show(String step) {
        // Runs posted work first, so the printed position and size are current.
        shadowOf(getMainLooper()).idle();
        View overlay = overlays().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        System.out.println(step + ": x=" + params.x + " y=" + params.y
                + " size=" + overlay.getWidth() + "x" + overlay.getHeight());
    }
}
