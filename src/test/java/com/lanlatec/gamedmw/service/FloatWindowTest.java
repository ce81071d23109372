/*
 * Drives FloatWindow under Robolectric through HostGameActivity and checks the overlay it adds to
 * the window manager. The tests cover its creation on an SDK activity's destroy, its showing and
 * hiding as activities start and stop depending on ObjectManger's status, tapping, dragging and
 * edge snapping, the 3 s shrink, the voucher bar and teardown. Posted tasks wait on the paused
 * main looper until idle advances its clock. setUp resets the ObjectManger singleton, whose fields
 * outlive each test.
 */
package com.lanlatec.gamedmw.service;

import static android.os.Looper.getMainLooper;
import static com.example.hostgame.HostGameExample.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.example.hostgame.HostGameActivity;
import com.lanlatec.gamedmw.PBTypedValueUtil;
import com.lanlatec.gamedmw.R;
import com.lanlatec.gamedmw.activity.AuthenticationActivity;
import com.lanlatec.gamedmw.activity.EventActivity;
import com.lanlatec.gamedmw.activity.PersonWindowActivity;
import com.lanlatec.gamedmw.bean.ObjectManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HostGameActivity> host;
    private FloatWindow floatWindow;

    @Before
    public void setUp() {
        // Status 0 and certification are the baseline; without this reset, a test that changes
        // them would leak into the next one.
        ObjectManger.getInstance().setPwStatus(0);
        ObjectManger.getInstance().getPbUserInfo().setCertificated(true);
        host = Robolectric.buildActivity(HostGameActivity.class).setup();
        floatWindow = host.get().floatWindow;
    }

    /** The SDK's first screen closes; its destroy builds the overlay. */
    private View login() {
        // get(0) throws when no overlay was added; idle(0) first runs whatever the destroy posted.
        Robolectric.buildActivity(EventActivity.class).create().destroy();
        idle(0);
        return overlays().get(0);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, int rawX, int rawY) {
        // The event goes straight to the view, so the listener gets these coordinates with no
        // parent offset.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
    }

    private static WindowManager.LayoutParams params(View overlay) {
        return (WindowManager.LayoutParams) overlay.getLayoutParams();
    }

    private String nextStarted() {
        // Null means nothing was started since the last pop.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private int dip(int dp) {
        return PBTypedValueUtil.DIP(dp, app);
    }

    @Test
    public void firstSdkDestroyAddsOverlayAtHalfHeight() {
        // Stopping and restarting the host before any SDK destroy adds no overlay.
        host.pause().stop().restart();
        assertTrue(overlays().isEmpty());
        View overlay = login();
        assertEquals(0, params(overlay).x);
        // Integer division: a screenH of 801 gives a y of 400.
        assertEquals(floatWindow.screenH / 2, params(overlay).y);
        // A second SDK destroy adds no window and, for a certificated user, starts nothing.
        Robolectric.buildActivity(EventActivity.class).create().destroy();
        assertEquals(1, overlays().size());
        assertNull(nextStarted());
    }

    @Test
    public void uncertificatedUserIsSentToAuthentication() {
        ObjectManger.getInstance().getPbUserInfo().setCertificated(false);
        login();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted());
    }

    @Test
    public void overlayFollowsOnlyHostActivitiesWhileStatusIsZero() {
        login();
        // Stopping the host hides the overlay, and starting an SDK activity does not bring it
        // back.
        host.pause().stop();
        assertEquals(0, overlays().size());
        ActivityController<EventActivity> sdk = Robolectric.buildActivity(EventActivity.class).create().start();
        assertEquals(0, overlays().size());
        // Status 1 keeps the host restart from showing the overlay; at status 0 the same restart
        // shows it.
        ObjectManger.getInstance().setPwStatus(1);
        host.restart();
        assertEquals(0, overlays().size());
        host.pause().stop();
        ObjectManger.getInstance().setPwStatus(0);
        host.restart();
        assertEquals(1, overlays().size());
        // An SDK stop leaves the overlay in place, and at status 1 so does a host stop.
        sdk.stop();
        assertEquals(1, overlays().size());
        ObjectManger.getInstance().setPwStatus(1);
        host.pause().stop();
        assertEquals(1, overlays().size());

        ObjectManger.getInstance().setPwStatus(0);
        host.restart();
        // A plain Activity stands for a second game activity; idle(0) runs what the first stop
        // posted, and once both are stopped no overlay remains.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        host.pause().stop();
        idle(0);
        second.pause().stop();
        assertEquals(0, overlays().size());
    }

    @Test
    public void tapOpensPersonWindowOnceAndClosingItBringsOverlayBack() {
        View overlay = login();
        View button = overlay.findViewById(R.id.fl_float_button);
        // The tap starts the person window as a new task, hides the overlay and sets status 1; a
        // second tap at status 1 starts nothing.
        button.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonWindowActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(overlays().isEmpty());
        assertEquals(1, ObjectManger.getInstance().getPwStatus());
        button.performClick();
        assertNull(nextStarted());

        // The destroy sets status 2, so the overlay returns and the status goes back to 0.
        Robolectric.buildActivity(PersonWindowActivity.class, intent).setup().destroy();
        assertEquals(1, overlays().size());
        assertEquals(0, ObjectManger.getInstance().getPwStatus());
        // The message bar of the earlier overlay view opens the person window too.
        overlay.findViewById(R.id.ll_msg).performClick();
        assertEquals(PersonWindowActivity.class.getName(), nextStarted());
    }

    @Test
    public void dragMovesBeyondThreePixelsAndSnapsToNearerSideMirroringLayout() {
        View overlay = login();
        View button = overlay.findViewById(R.id.fl_float_button);
        // An offset of (50, 40) from the down point moves the overlay to x 50 and y screenH/2 +
        // 40.
        touch(button, MotionEvent.ACTION_DOWN, 100, 200);
        touch(button, MotionEvent.ACTION_MOVE, 150, 240);
        assertEquals(50, params(overlay).x);
        assertEquals(floatWindow.screenH / 2 + 40, params(overlay).y);
        // (102, 201) is only (2, 1) from the down point, within 3 px, so x stays 50 rather than
        // becoming 2.
        touch(button, MotionEvent.ACTION_MOVE, 102, 201);
        assertEquals(50, params(overlay).x);
        // Released nearer the left edge, the button snaps to 0, and the click after a drag starts
        // nothing.
        touch(button, MotionEvent.ACTION_UP, 102, 201);
        assertEquals(0, params(overlay).x);
        button.performClick();
        assertNull(nextStarted());

        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        // Dragged to x 200, nearer the right edge of this screen, the button snaps to screenW.
        touch(button, MotionEvent.ACTION_MOVE, 200, 10);
        touch(button, MotionEvent.ACTION_UP, 200, 10);
        assertEquals(floatWindow.screenW, params(overlay).x);
        // The right side mirrors the layout: the button is pinned right, the dot sits on its left,
        // and the bar's 65 dp gap is on the right.
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        View dot = overlay.findViewById(R.id.img_remind_circle);
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) dot.getLayoutParams()).gravity);
        FrameLayout.LayoutParams bar = (FrameLayout.LayoutParams) overlay.findViewById(R.id.ll_msg).getLayoutParams();
        assertEquals(0, bar.leftMargin);
        assertEquals(dip(65), bar.rightMargin);
    }

    @Test
    public void shrinksThreeSecondsAfterShowingAndTouchRestores() {
        View overlay = login();
        View button = overlay.findViewById(R.id.fl_float_button);
        // Three seconds after appearing, the button shrinks to 22 by 44 dp and shows the small
        // image.
        idle(3000);
        assertEquals(dip(22), button.getLayoutParams().width);
        assertEquals(dip(44), button.getLayoutParams().height);
        assertEquals(R.mipmap.ic_float_small, shadowOf(button.getBackground()).getCreatedFromResId());

        // A down restores the 60 dp width and the normal image at once.
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(dip(60), button.getLayoutParams().width);
        assertEquals(R.mipmap.ic_float_normal, shadowOf(button.getBackground()).getCreatedFromResId());
        // Four seconds after the first down, with a second down but no release, the button is
        // still full.
        floatWindow.setIsHasNews();
        idle(2000);
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        idle(2000);
        assertEquals(dip(60), button.getLayoutParams().width);

        // A release after a drag to x 300 snaps the button right, and it shrinks 3 s later.
        touch(button, MotionEvent.ACTION_MOVE, 300, 10);
        touch(button, MotionEvent.ACTION_UP, 300, 10);
        idle(3000);
        assertEquals(dip(22), button.getLayoutParams().width);
        // On the right side, the small background is a 22 dp bitmap, not the resource.
        assertNotEquals(R.mipmap.ic_float_small, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(dip(22), ((BitmapDrawable) button.getBackground()).getBitmap().getWidth());
    }

    @Test
    public void unreadVouchersShowBarAndDotAndKeepButtonFull() {
        View overlay = login();
        View button = overlay.findViewById(R.id.fl_float_button);
        View bar = overlay.findViewById(R.id.ll_msg);
        View dot = overlay.findViewById(R.id.img_remind_circle);
        // commit writes synchronously to the file and key SpUtil reads, so setIsHasNews sees 2.
        app.getSharedPreferences("gamedmw", Context.MODE_PRIVATE).edit().putInt("voucher_message_num", 2).commit();
        floatWindow.setIsHasNews();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        // While the bar shows, the button keeps its 60 dp width, and a drag of (100, 100) leaves x
        // at 0.
        idle(3000);
        assertEquals(dip(60), button.getLayoutParams().width);
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        touch(button, MotionEvent.ACTION_MOVE, 100, 100);
        assertEquals(0, params(overlay).x);

        // Closing the bar lets the 3 s shrink run.
        overlay.findViewById(R.id.img_msg_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        idle(3000);
        assertEquals(dip(22), button.getLayoutParams().width);

        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        app.getSharedPreferences("gamedmw", Context.MODE_PRIVATE).edit().putInt("voucher_message_num", 0).commit();
        // At a count of 0 the dot is INVISIBLE, and the button still shrinks 3 s later.
        floatWindow.setIsHasNews();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        idle(3000);
        assertEquals(dip(22), button.getLayoutParams().width);
    }

    @Test
    public void hostDestroyRemovesOverlayOnceAndUnregisters() {
        login();
        // Destroy removes the overlay; a later myDestroy does not throw, and status 2 with an SDK
        // destroy adds nothing, so the callbacks are gone.
        host.destroy();
        assertTrue(overlays().isEmpty());
        floatWindow.myDestroy();
        ObjectManger.getInstance().setPwStatus(2);
        Robolectric.buildActivity(EventActivity.class).create().destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void eventActivityOpensTwoSecondsLater() {
        // Nothing is started at 1999 ms; EventActivity starts at exactly 2000.
        floatWindow.goToEventActivity();
        idle(1999);
        assertNull(nextStarted());
        idle(1);
        assertEquals(EventActivity.class.getName(), nextStarted());
    }

    @Test
    public void appNameComesFromLabelResource() {
        assertEquals(app.getString(R.string.app_name), floatWindow.getAppName(app));
    }

    @Test
    public void activityRunningOnlyForTopActivityOfTopTask() {
        // With one task topped by game.Top, only that name counts; with no tasks, none does.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "game.Top");
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setTasks(new ArrayList<>(Collections.singletonList(task)));
        assertTrue(FloatWindow.isActivityRunning(app, "game.Top"));
        assertFalse(FloatWindow.isActivityRunning(app, "game.Other"));
        shadowOf(am).setTasks(new ArrayList<>());
        assertFalse(FloatWindow.isActivityRunning(app, "game.Top"));
    }

    @Test
    public void animationsPulseFirstViewAndStop() {
        View first = new View(app);
        View second = new View(app);
        // The first call scales its view's Y to 0.5 and runs the only animator; the second leaves
        // its view at scale 1 and adds none.
        floatWindow.startObjectAnimator(first);
        floatWindow.startObjectAnimator(second);
        assertEquals(0.5f, first.getScaleY(), 0f);
        assertEquals(1f, second.getScaleX(), 0f);
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        floatWindow.cancelObjectAnimator();
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());

        // startAnimation sets a view ScaleAnimation that repeats forever.
        floatWindow.startAnimation(second);
        Animation animation = second.getAnimation();
        assertTrue(animation instanceof ScaleAnimation);
        assertEquals(Animation.INFINITE, animation.getRepeatCount());
    }
}
