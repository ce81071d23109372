/*
 * Shows a draggable overlay button above the host app's activities and ties its presence to the
 * activity lifecycle through the callbacks registered on this object. The first activity destroy
 * builds the overlay; afterwards a start of a host activity attaches it and a stop detaches it,
 * gated by the pw status shared through ObjectManger, which goPersonWindow sets to 1 and
 * onActivityDestroyed resets to 0 when it finds 2. Touch handling drags the window and snaps it to
 * the nearest side, and a 3-second handler shrinks the button to a narrow edge tab. initShowFloate
 * must run before any view method, since they all use the fields it sets.
 */
package com.lanlatec.gamedmw.service;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatec.gamedmw.PBTypedValueUtil;
import com.lanlatec.gamedmw.R;
import com.lanlatec.gamedmw.activity.AuthenticationActivity;
import com.lanlatec.gamedmw.activity.EventActivity;
import com.lanlatec.gamedmw.activity.PersonWindowActivity;
import com.lanlatec.gamedmw.bean.ObjectManger;
import com.lanlatec.gamedmw.mvp.presenter.FloatWindowPresenter;
import com.lanlatec.gamedmw.mvp.view.IFloatWindow;
import com.lanlatec.gamedmw.util.LogUtil;
import com.lanlatec.gamedmw.util.SpUtil;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.net.Socket;
import java.util.List;

public class FloatWindow implements Application.ActivityLifecycleCallbacks,IFloatWindow,View.OnTouchListener {

    /**
     * The presenter gets this object as its IFloatWindow view.
     */
    private FloatWindowPresenter floatWindowPresenter = new FloatWindowPresenter(this);

    private Socket mSocket;
    private WindowManager manager;
    private Activity mContext;
    private View viewContent;
    private WindowManager.LayoutParams params;
    private FrameLayout floatButton;
    private LinearLayout llMsg;
    /**
     * True while the panel opened by goPersonWindow is up; it blocks a second open and tells
     * myDestroy that the overlay was already removed.
     */
    private boolean isClicked;
    /**
     * Tracks whether viewContent is attached to the WindowManager; every addView and removeView
     * updates it so a view is neither added twice nor removed while detached.
     */
    private boolean isAdd;
    /**
     * Makes myDestroy run its teardown at most once.
     */
    private boolean isDestory;
    /**
     * Guards the one-time setup done on the first onActivityDestroyed call.
     */
    private boolean isLoginDestory;
    private ImageView imgRemindCircle;
    private FrameLayout.LayoutParams imgRemindCircleLayoutParams;
    private ViewGroup.LayoutParams floatButtonLayoutParams;
    private AnimatorSet animatorSet;
    private TextView tvNewVoucher;
    /**
     * Horizontally mirrored copy of the small icon, used when the button is docked on the right.
     */
    private Drawable drawableSmallRight;
    private boolean isRight; //true 屏幕右方，false 屏幕左方

    public FloatWindow(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns null when the lookup throws, for example when the label is a literal string so
     * labelRes is 0 and getString fails.
     */
    public synchronized String getAppName(Context context) {//应用程序的名字
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Both stay 0 until setWidthAndHeight runs; initShowFloate uses screenH, so that method must
     * come first.
     */
    public int screenW = 0;
    public int screenH = 0;

    /**
     * Also sets manager, which the lifecycle callbacks check for null before touching the overlay.
     */
    private void setWidthAndHeight(){
        manager = (WindowManager) mContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metric);
        screenW = metric.widthPixels;
        screenH = metric.heightPixels;
        LogUtil.i("screenW=="+screenW);
        LogUtil.i("screenH=="+screenH);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {//activity的生命周期回调
        LogUtil.i("aaa","onActivityCreated=="+activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.i("aaa","onActivityStarted=="+activity);
        int pwStatus = ObjectManger.getInstance().getPwStatus();
        ComponentName cn = activity.getComponentName();
        String strName = cn.getClassName();
        LogUtil.i("aaa","onActivityStarted getClassName is=="+ strName);
        // Attaches only when detached and the status is 0, and only for activities whose class
        // name contains none of the three package prefixes (the plugin loader, this package and a
        // third-party SDK), so the button sits over host activities only.
        if (!isAdd&&pwStatus== 0) {
            if (!strName.contains("com.ryg.dynamicload")&&!strName.contains("com.lanlatec.gamedmw")&&!strName.contains("com.alipay.sdk")) {
                if (manager!=null&&viewContent!=null){
                    manager.addView(viewContent, params);
                    isAdd = true;
                    // A freshly attached button collapses to the edge tab after 3 seconds.
                    shrinkWithDelay();
                    LogUtil.e("addPw==");
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.i("aaa","onActivityResumed=="+activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.i("aaa","onActivityPaused=="+activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.i("aaa","onActivityStopped=="+activity);
        ComponentName cn = activity.getComponentName();
        String strName = cn.getClassName();
        Log.i("aaa","onActivityStopped getClassName is=="+strName);
        int pwStatus = ObjectManger.getInstance().getPwStatus();
        // Mirrors the add in onActivityStarted: the overlay is a system-level window, so it would
        // otherwise stay on screen after the host activity stops.
        if (pwStatus== 0) {
            if (!strName.contains("com.ryg.dynamicload") && !strName.contains("com.lanlatec.gamedmw")&&!strName.contains("com.alipay.sdk")) {
                if (manager != null && viewContent != null && isAdd) {
                    manager.removeView(viewContent);
                    isAdd = false;
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.i("aaa","onActivitySaveInstanceState=="+activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The first destroy of any activity runs setup: size and manager first, since
        // initShowFloate needs both, then the real-name check.
        if (!isLoginDestory){
            isLoginDestory = true;
            setWidthAndHeight();
            initShowFloate();
            boolean certificated = ObjectManger.getInstance().getPbUserInfo().isCertificated();//判断用户是否已经实名认证
            if (!certificated){
                goToAuthenticationActivity();
            }
        }
        LogUtil.i("aaa","onActivityDestroyed=="+activity);
        // Status 2 re-attaches the button, resets the status to 0, clears isClicked so
        // goPersonWindow works again, and refreshes the message badge.
        if (ObjectManger.getInstance().getPwStatus()== 2) {
            if (manager!=null&&viewContent!=null){
                manager.addView(viewContent, params);
                ObjectManger.getInstance().setPwStatus(0);
                isAdd = true;
                isClicked = false;
                refreshVoucherNum();
            }
        }
        ComponentName cn = activity.getComponentName();
        String strName = cn.getClassName();
        LogUtil.i("aaa","onActivityDestroyed getClassName is=="+strName);
        // Destroying a host activity tears the overlay down for good.
        if (!strName.contains("com.ryg.dynamicload") && !strName.contains("com.lanlatec.gamedmw")&&!strName.contains("com.alipay.sdk")) {
            myDestroy();
        }
    }

    /**
     * Skips removeView when isClicked, because goPersonWindow already detached the view;
     * unregistering last stops all further lifecycle callbacks.
     */
    public void myDestroy(){
        if (isDestory) return;
        isDestory = true;
        if (manager!=null&&viewContent!=null&&isAdd&&!isClicked) {
            cancelObjectAnimator();
            manager.removeView(viewContent);
            isAdd = false;
        }
        LogUtil.i("ccc","Service onDestroy== dayinle");
        ObjectManger.getInstance().getPbUserInfo().setLogin(false);
        mContext.getApplication().unregisterActivityLifecycleCallbacks(FloatWindow.this);
    }

    /**
     * Inflates the overlay, wires its clicks, builds the mirrored icon and window params, and
     * attaches the view, leaving isAdd true.
     */
    public void initShowFloate(){
        viewContent = LayoutInflater.from(mContext).inflate(R.layout.service_float_view, null);
        floatButton = viewContent.findViewById(R.id.fl_float_button);
        imgRemindCircle = viewContent.findViewById(R.id.img_remind_circle);
        tvNewVoucher = viewContent.findViewById(R.id.tv_new_voucher);
        llMsg = viewContent.findViewById(R.id.ll_msg);
        llMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPersonWindow();
            }
        });

        viewContent.findViewById(R.id.img_msg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMsg.setVisibility(View.GONE);
                shrinkWithDelay();
            }
        });

        imgRemindCircleLayoutParams = (FrameLayout.LayoutParams) imgRemindCircle.getLayoutParams();
        floatButtonLayoutParams = floatButton.getLayoutParams();

        //对图片进行资源读取
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.ic_float_small);
        //水平翻转图片，用于靠右显示
        Matrix matrix = new Matrix();
        // Translating by the width and then pre-scaling x by -1 maps x to width - x, so with width
        // 40 pixel 0 lands at 40 and pixel 40 at 0, keeping the mirror inside the original bounds.
        matrix.setTranslate(bitmap.getWidth(),0);
        matrix.preScale(-1, 1);
        //确定bitmap中从为（0，0）点开始，截取图片的宽度和高度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        drawableSmallRight = new BitmapDrawable(mContext.getResources(), bitmap);

        //确定对应的layoutparms 参数
        params = new WindowManager.LayoutParams();
        // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older releases take
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0新特性
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the activity underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //Windows.LayoutParams 中的属性是有选择性使用的
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner: x=0 docks left, and
        // y=screenH/2 starts mid-height, for example 960 on a 1920-pixel screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;//设置位置父容器内部的所处的位置
        LogUtil.i("ccc","x_b=="+params.x);
        params.x = 0;
        LogUtil.i("ccc","x_f=="+params.x);

        LogUtil.i("ccc","y_b=="+params.y);
        params.y = screenH/2;
        LogUtil.i("ccc","y_f=="+params.y);
        manager.addView(viewContent, params);

        isAdd = true;

        // onTouch returns false, so this click listener still fires after a drag; goPersonWindow
        // drops it by checking mDraging.
        floatButton.setOnTouchListener(this);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("floatButton==onClick");
                LogUtil.i("mDraging=="+mDraging);
                goPersonWindow();
            }
        });

        shrinkWithDelay();
    }

    /**
     * Ignored while dragging or while the panel is already open; otherwise it starts the panel
     * through the plugin manager, detaches the overlay and sets status 1.
     */
    private void goPersonWindow(){
        if (!mDraging&&!isClicked){
            DLIntent dlIntent = new DLIntent("com.lanlatec.gamedmw18", PersonWindowActivity.class);
            dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DLPluginManager pluginManager = DLPluginManager.getInstance(mContext);
            pluginManager.startPluginActivity(mContext, dlIntent);

            manager.removeView(viewContent);
            ObjectManger.getInstance().setPwStatus(1);
            isAdd = false;
            isClicked = true;
        }
    }

    /**
     * Raw touch point and window position captured on ACTION_DOWN; each move adds the total raw
     * delta to the down-time position instead of stepping from the last move.
     */
    int lastX;
    int lastY;
    int paramX;
    int paramY;
    private boolean mDraging; // 添加移动标记位.这是必须的,如果不这样,移动按钮之后,会执行点击事件,因为ACTION_UP在ACTION_DOWN和ACTION_MOVE之后,
    // 所以按钮移动之后会自动执行点击事件,所以如果按钮移动就取消点击事件,就需要判断是否移动了
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the message bar shows, a touch neither expands the button nor drags it.
        boolean isShow = llMsg.getVisibility() == View.VISIBLE;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDraging = false;
                // Touching restores a shrunk tab to full size and cancels the pending shrink.
                if (!isShow){
                    recoverFloate();
                }
                LogUtil.i("ACTION_DOWN");
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();//获取触摸事件触摸位置的原始X,Y坐标
                LogUtil.i("ACTION_DOWN event.getX()=="+event.getX());
                LogUtil.i("ACTION_DOWN event.getY()=="+event.getY());
                LogUtil.i("ACTION_DOWN event.getRawX()=="+event.getRawX());
                LogUtil.i("ACTION_DOWN event.getRawY()=="+event.getRawY());
                paramX = params.x;
                paramY = params.y;
                LogUtil.i("ACTION_DOWN paramX=="+paramX);
                LogUtil.i("ACTION_DOWN paramY=="+paramY);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.i("ACTION_UP");
                // Snapping runs on every release, whether or not the button was dragged.
                setParamLocation();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                LogUtil.i("ACTION_MOVE event.getX()=="+event.getX());
                LogUtil.i("ACTION_MOVE event.getY()=="+event.getY());
                LogUtil.i("ACTION_MOVE event.getRawX()=="+event.getRawX());
                LogUtil.i("ACTION_MOVE event.getRawY()=="+event.getRawY());
                // A move drags once either axis moved at least 3 px from the down point. dx=2 with
                // dy=1 still counts as a tap, and the window stays put.
                boolean isRightClick = isClick(dx,dy);//点击判断
                if (!isRightClick&&!isShow) {
                    mDraging = true;
                    // Example: down at raw (100,500) with the window at (0,960), move to
                    // (180,520): dx=80, dy=20, window goes to (80,980).
                    params.x = paramX + dx;
                    params.y = paramY + dy;
                    LogUtil.i("ACTION_MOVE");
                    manager.updateViewLayout(viewContent, params);
                }
                LogUtil.i("ACTION_MOVE paramX=="+params.x);
                LogUtil.i("ACTION_MOVE paramY=="+params.y);
                break;
        }
        // 返回false，让点击事件继续处理
        return false;
    }

    /**
     * A drag needs at least 3 px on either axis; below that on both the gesture stays a tap.
     */
    private boolean isClick(int pX, int pY){ //用于判断是否是点击事件还是拖动事件
        return Math.abs(pX) < 3 &&
                Math.abs(pY) < 3;
    }

    private boolean isClick(int paramsX, int paramsY,int pX, int pY){ //用于判断是否是点击事件
        return Math.abs(pX - paramsX) < 10 &&
                Math.abs(pY - paramsY ) < 10;
    }

    /**
     * Snaps to the nearer side: with screenW 1080, x=600 is not below 540, so x becomes 1080 and
     * the button docks right. refreshFloatLocation runs only when the side changes, and before
     * updateViewLayout so its in-place layout changes are applied.
     */
    private void setParamLocation(){
        if(params.x < screenW/2){//当悬浮窗位置小于屏幕宽的一半，即靠左时，params.x直接为0，那么view就吸附到屏幕最左端了
            params.x = 0;
            if (isRight){
                isRight = false;
                refreshFloatLocation();
            }

        }else{
            params.x = screenW;
            if (!isRight){
                isRight = true;
                refreshFloatLocation();
            }
        }
        shrinkWithDelay();
        manager.updateViewLayout(viewContent, params);
    }

    /**
     * One shared runnable, so the single removeCallbacks in recoverFloate cancels every shrink
     * posted by shrinkWithDelay.
     */
    private Handler refreshHandler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            // Skips the shrink if the overlay is detached or the message bar is showing.
            if (isAdd&&llMsg.getVisibility()!=View.VISIBLE){
                shrinkFloateWindow();
            }
        }
    };

    /**
     * Each call posts another run without cancelling earlier ones; several may fire, and shrinking
     * an already small tab changes nothing.
     */
    private void shrinkWithDelay(){
        refreshHandler.postDelayed(runnable,3000);
    }

    /**
     * Resizes the button's layout params in place to 22x44 dp, then relayouts the window, and
     * picks the plain or mirrored icon for the docked side.
     */
    private void shrinkFloateWindow(){
        if (floatButton.isEnabled()&&isAdd){
            floatButtonLayoutParams.width = PBTypedValueUtil.DIP(22,mContext.getApplication());
            floatButtonLayoutParams.height = PBTypedValueUtil.DIP(44,mContext.getApplication());
            manager.updateViewLayout(viewContent, params);
            if (!isRight){
                floatButton.setBackgroundResource(R.mipmap.ic_float_small);
            }else{
                floatButton.setBackground(drawableSmallRight);
            }
        }
    }

    /**
     * Back to 60x60 dp with the normal icon; removing the pending shrink first keeps it from
     * collapsing the button right after the touch.
     */
    private void recoverFloate(){
        if (floatButton.isEnabled()&&isAdd){
            refreshHandler.removeCallbacks(runnable);
            floatButtonLayoutParams.width = PBTypedValueUtil.DIP(60,mContext.getApplication());
            floatButtonLayoutParams.height = PBTypedValueUtil.DIP(60,mContext.getApplication());
            floatButton.setBackgroundResource(R.mipmap.ic_float_normal);
            manager.updateViewLayout(viewContent, params);
        }
    }

    /**
     * A stored count above 0 shows the message bar, pulses the badge and expands the button; 0 or
     * below hides both and schedules a shrink.
     */
    public void refreshVoucherNum(){
        int voucherMessageNum = SpUtil.getVoucherMessageNum(mContext);
        if (voucherMessageNum>0){
            llMsg.setVisibility(View.VISIBLE);
            imgRemindCircle.setVisibility(View.VISIBLE);
            startObjectAnimator(imgRemindCircle);
            recoverFloate();
        }else {
            llMsg.setVisibility(View.GONE);
            imgRemindCircle.setVisibility(View.INVISIBLE);
            cancelObjectAnimator();
            shrinkWithDelay();
        }
    }

    @Override
    public void setIsHasNews() {
        refreshVoucherNum();
    }

    /**
     * Checks only the top activity of the most recent task; an empty task list gives false.
     */
    public static boolean isActivityRunning(Context mContext, String activityClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            LogUtil.e("ClassName=="+ component.getClassName());
            if (activityClassName.equals(component.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    @Override
    public void goToAuthenticationActivity() {
        // NEW_TASK flag added to every plugin launch here, including the real-name verification
        // activity.
        DLIntent dlIntent = new DLIntent("com.lanlatec.gamedmw18", AuthenticationActivity.class);
        dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DLPluginManager pluginManager = DLPluginManager.getInstance(mContext);
        pluginManager.startPluginActivity(mContext, dlIntent);
    }

    @Override
    public void goToEventActivity() {
        // Launches the event activity 2 seconds later on the looper of the thread that calls this
        // method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DLIntent dlIntent = new DLIntent("com.lanlatec.gamedmw18", EventActivity.class);
                dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DLPluginManager pluginManager = DLPluginManager.getInstance(mContext);
                pluginManager.startPluginActivity(mContext, dlIntent);
            }
        },2000);
    }

    /**
     * View animation scaling from half to full size about the centre over 2 seconds, reversing
     * forever.
     */
    public void startAnimation(View view){
        Animation animation = new ScaleAnimation(0.5f,1f,0.5f,1f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Cancels both the property animator and any view animation on the view.
     */
    public void cancelAnimation(View view){
        view.animate().cancel();
        view.clearAnimation();
    }

    /**
     * The set is built once and bound to the first view passed; later calls restart it for that
     * view whatever argument they get. Keyframes 0.5, 1, 0.5 over 4 seconds make each pass grow
     * and shrink.
     */
    public void startObjectAnimator(View view){
        if (animatorSet == null){
            animatorSet = new AnimatorSet();
            ObjectAnimator xa = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f,0.5f);
            xa.setDuration(4000);
            xa.setRepeatMode(ObjectAnimator.REVERSE);
            xa.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator ya = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f,0.5f);
            ya.setDuration(4000);
            ya.setRepeatMode(ObjectAnimator.REVERSE);
            ya.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.playTogether(xa, ya);
        }
        animatorSet.start();
    }
    public void cancelObjectAnimator(){
        if (animatorSet!=null){
            animatorSet.cancel();
        }
    }

    /**
     * On the right the button aligns right, the badge left, and the message bar gets a 65 dp right
     * margin so it sits beside the button; the left side mirrors this. At density 3, 65 dp is 195
     * px.
     */
    private void refreshFloatLocation(){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams imgFloatButtonLP;
        if (isRight){
            imgFloatButtonLP = (FrameLayout.LayoutParams) floatButton.getLayoutParams();
            imgFloatButtonLP.gravity = Gravity.RIGHT;
            imgRemindCircleLayoutParams.gravity = Gravity.LEFT;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llMsg.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm);

        }else{
            imgFloatButtonLP = (FrameLayout.LayoutParams) floatButton.getLayoutParams();
            imgFloatButtonLP.gravity = Gravity.LEFT;
            imgRemindCircleLayoutParams.gravity = Gravity.RIGHT;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llMsg.getLayoutParams();
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm);
        }
        // Only the badge gets setLayoutParams here; the button and bar params edited in place take
        // effect on the next layout pass.
        imgRemindCircle.setLayoutParams(imgRemindCircleLayoutParams);
    }

}
