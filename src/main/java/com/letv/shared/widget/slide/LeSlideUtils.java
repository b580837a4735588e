/*
 * Finds the window lying behind the current activity and snapshots it into a bitmap, so it can be
 * drawn as a background while the current window slides. getParallaxBackground asks
 * getParallaxRootView for a candidate root view. That method reads the process's list of view
 * roots by reflection and tries the entry before the last first, then every entry from the last
 * one down. checkDiscard rejects each candidate that belongs to the same activity or another task,
 * or that differs in size. The accepted view is laid out to the current decor's size if needed and
 * copied through its drawing cache. Reflective Field and Method handles are looked up once and
 * cached in static fields shared by all calls.
 */
package com.letv.shared.widget.slide;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LeSlideUtils {

    /**
     * If min exceeds max, min wins. Example: clamp(15, 0, 10) returns 10 and clamp(-3, 0, 10)
     * returns 0.
     */
    public static int clamp(int value, int min, int max){
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Returns true when the window behind cannot serve as the slide background. A null view, or an
     * ident of the window behind above that of the current window, discards it.
     */
    public static boolean checkDiscard(View view, View currentview, long behindIdent, long currentIdent, int taskId) {
        if (view == null || currentIdent < behindIdent )
            return true;
        // A candidate sharing the current view's context belongs to the same activity, so it
        // cannot be the window behind.
        if (view.getContext() == currentview.getContext()) {
            return true;
        }
        // Only a top-level decor view qualifies, and the expected class name changes above Android
        // M.
        if (!view.getClass().getName().equals(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ?"com.android.internal.policy.DecorView" : "com.android.internal.policy.PhoneWindow$DecorView")) {
            return true;
        }
        // The decor's first child carries the owning activity's context; a ContextWrapper that is
        // not itself an Activity is unwrapped one level.
        View v = ((ViewGroup) view).getChildAt(0);
        if (v != null && v.getContext() instanceof ContextWrapper) {
            Context context = v.getContext();
            if (!(context instanceof Activity))
                context = ((ContextWrapper) v.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // A window from a different task than the one passed in is rejected.
                if (taskId != activity.getTaskId()) {
                    return true;
                }
                ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
                // top is true only when the running task holds exactly two activities and its base
                // is this behind activity.
                boolean top = list.size() > 0 && list.get(0).numActivities == 2 && list.get(0).baseActivity.equals(activity.getComponentName());
                // A behind activity started with NEW_TASK is rejected unless it is the base of
                // such a two-activity task.
                if (!top && hasNewTaskFlag(activity.getIntent())) {
                    return true;
                }
            }
        }
        int currentViewW = currentview.getWidth();
        int currentViewH = currentview.getHeight();
        int viewW = view.getWidth();
        int viewH = view.getHeight();
        // The window is kept if its size matches the current view directly or with width and
        // height swapped. Example: current 1080x1920 and candidate 1920x1080 keeps it; candidate
        // 1080x1800 makes both clauses true and discards it.
        return (viewW != currentViewW || viewH != currentViewH) && (viewH != currentViewW || viewW != currentViewH);
    }

    /**
     * Returns null when no behind window qualifies, when it has no measured size, or when the
     * bitmap copy fails.
     */
    public static Drawable getParallaxBackground(Activity activity) {
        View rootView = null;
        Drawable layerDrawable = null;
        View decorView = activity.getWindow().getDecorView();
        rootView = getParallaxRootView(activity, decorView);
        if (rootView == null)
            return null;
        // A height mismatch is fixed by measuring and laying out the behind view at exactly the
        // decor's size, so the snapshot matches the current window.
        if (decorView.getHeight() != rootView.getHeight()) {
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            rootView.layout(0, 0, width, height);
        }
        // Checks measured rather than laid-out size; a view never measured has zero and is not
        // captured.
        if (rootView.getMeasuredWidth() > 0 && rootView.getMeasuredHeight() > 0) {
            Bitmap bm = captureViewBitmap(rootView);
            if (bm != null) {
                layerDrawable = new BitmapDrawable(activity.getResources(), bm);
            }
        }
        return layerDrawable;
    }


    /**
     * Returns null unless the activity was not started with NEW_TASK, the top task holds at least
     * two activities, its base activity shares this package, and any referrer's authority equals
     * this package.
     */
    public static View getParallaxRootView(Activity activity, View currentDecor) {
        View rootView = null;
        if (hasNewTaskFlag(activity.getIntent())) {
            return null;
        }
        try {
            ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
            int taskId = activity.getTaskId();
            String baseTopPkg = null;
            int number = 0;
            if (list.size() > 0) {
                ActivityManager.RunningTaskInfo task = list.get(0);
                // The task id passed to checkDiscard becomes the top running task's id rather than
                // the activity's own.
                taskId = task.id;
                baseTopPkg = task.baseActivity.getPackageName();
                number = task.numActivities;
            }
            String currentPkg = activity.getPackageName();
            // Example: number 1 means the activity is alone in its task, so nothing lies behind
            // and null is returned.
            if (number < 2 || !currentPkg.equals(baseTopPkg) || (activity.getReferrer() != null && !currentPkg.equals(activity.getReferrer().getAuthority()))) {
                return null;
            }
            ArrayList vrs = getViewRoots(activity);
            // At least two view roots are needed; the entry before the last is tried first.
            if(vrs.size() > 1){
                if(vrs.get(vrs.size() - 2) != null){
                    Object viewRootImpl = vrs.get(vrs.size() - 2);
                    rootView = getDecorView(viewRootImpl);
                    long behindIdent = getViewRootIdent(viewRootImpl);
                    long currentIdent = getViewRootIdent(getViewRootImplByView(currentDecor));
                    boolean needRecaptrue = checkDiscard(rootView, currentDecor, behindIdent, currentIdent, taskId);
                    // If that entry is rejected, every root from the newest down is tried until
                    // one passes; each root's own ident is compared with the current window's.
                    for (int i = vrs.size() - 1; i >= 0 && needRecaptrue ; i--) {
                        viewRootImpl = vrs.get(i);
                        rootView = getDecorView(viewRootImpl);
                        long ident = getViewRootIdent(viewRootImpl);
                        needRecaptrue = checkDiscard(rootView, currentDecor, ident, currentIdent, taskId);
                    }
                    if(needRecaptrue)
                        return null;
                    return rootView;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return rootView;
        }
    }

    /**
     * True only for a non-null intent carrying NEW_TASK whose action is not MAIN, so launcher
     * intents never count.
     */
    private static boolean hasNewTaskFlag(Intent intent) {
        return intent != null && !Intent.ACTION_MAIN.equals(intent.getAction()) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
    }

    /**
     * Reflective handle to View.getViewRootImpl, looked up on first use.
     */
    private static Method getViewRootImplMethod;

    public static Object getViewRootImplByView(View view) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if(getViewRootImplMethod == null){
            getViewRootImplMethod = View.class.getDeclaredMethod("getViewRootImpl");
            getViewRootImplMethod.setAccessible(true);
        }
        return getViewRootImplMethod.invoke(view);
    }

    /**
     * Writes the decor's first child as a PNG to slide_temp.png in the external cache directory,
     * replacing it on each call, and returns its absolute path; capture or file failures return
     * null.
     */
    public static String tryCaptureView(Activity activity) {

        Bitmap bmp = null;
        FileOutputStream out = null;
        try {
            File tmp = new File(activity.getExternalCacheDir() + "/slide_temp.png");
            if(!tmp.exists())
                tmp.createNewFile();
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View rootview = decorView.getChildAt(0);
            bmp = captureViewBitmap(rootview);
            if (bmp == null) {
                return null;
            } else {
                out = new FileOutputStream(tmp);
                bmp.compress(Bitmap.CompressFormat.PNG, 75, out);
                Log.e("slide debug", "temp file create sucess:" + tmp.getAbsolutePath());
                return tmp.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Closing in finally releases the stream whether compress succeeded, returned early or
            // threw.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The drawing cache is destroyed before returning, so its content is copied into a separate
     * bitmap; the view's earlier cache-enabled state is restored.
     */
    private static Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        boolean was = view.isDrawingCacheEnabled();
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        view.buildDrawingCache();
        if (view.getDrawingCache() != null) {
            try {
                // Running out of memory during the copy leaves bitmap null instead of propagating.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
            } catch (OutOfMemoryError e) {
            }
        }
        view.setDrawingCacheEnabled(was);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Reflective field handles, each looked up on first use by the method that reads it.
     */
    private static Field globalField;
    private static Field rootsField;
    private static Field decorField;
    private static Field viewRootViewField;
    private static Field viewRootIdentField;

    /**
     * Reads WindowManagerImpl.mGlobal from the window service, then WindowManagerGlobal.mRoots,
     * the list of ViewRootImpl objects for this process's windows.
     */
    private static ArrayList getViewRoots(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {

        if(globalField == null){
            Class wmiClazz =  Class.forName("android.view.WindowManagerImpl");
            globalField = wmiClazz.getDeclaredField("mGlobal");
            globalField.setAccessible(true);
        }

        if(rootsField == null){
            Class wmgClazz =  Class.forName("android.view.WindowManagerGlobal");
            rootsField = wmgClazz.getDeclaredField("mRoots");
            rootsField.setAccessible(true);
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Object manager = globalField.get(wm);
        return (ArrayList) rootsField.get(manager);
    }

    /**
     * Reads the private Activity.mDecor field.
     */
    public static View getDecorView(Activity activity) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if(decorField == null){
            Class activityClazz =  Class.forName("android.app.Activity");
            decorField = activityClazz.getDeclaredField("mDecor");
            decorField.setAccessible(true);
        }
        return (View) decorField.get(activity);
    }

    /**
     * Reads ViewRootImpl.mView, the root view attached to that window.
     */
    public static View getDecorView(Object vri) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {

        if(viewRootViewField == null){
            Class viewRootImplClazz =  Class.forName("android.view.ViewRootImpl");
            viewRootViewField = viewRootImplClazz.getDeclaredField("mView");
            viewRootViewField.setAccessible(true);
        }
        return (View) viewRootViewField.get(vri);
    }

    /**
     * Reads ViewRootImpl.mIdent; checkDiscard compares these values to tell whether a window came
     * after the current one.
     */
    private static long getViewRootIdent(Object vri) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {

        if(viewRootIdentField == null){
            Class viewRootImplClazz =  Class.forName("android.view.ViewRootImpl");
            viewRootIdentField = viewRootImplClazz.getDeclaredField("mIdent");
            viewRootIdentField.setAccessible(true);
        }

        return ((Long) viewRootIdentField.get(vri)).longValue();
    }

}
