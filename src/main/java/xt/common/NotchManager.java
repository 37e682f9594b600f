/*
 * Lets an activity's window draw into the display cutout on Android P and later, and detects a
 * cutout from window insets. It keeps that result as one boolean in the private "notch"
 * preferences so that a later read can return it. getScreenType returns false until saveScreen has
 * stored a value.
 */
package xt.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Display cutout (notch) support: lets the window draw into the cutout and keeps whether the
 * screen has one, for later reads from the game.
 */
public class NotchManager
{
    private static final String PREFS = "notch";
    private static final String KEY_NOTCH = "isNotchScreen";

    public static void setActivityAndroidP(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // SHORT_EDGES lets content extend into a cutout on the short edges of the screen.
            // Below API 28 the method leaves the window unchanged.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static boolean IsNotchScreen(Activity activity, WindowInsets windowInsets) {
        if (windowInsets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Any cutout counts, whatever its size or side.
        return windowInsets.getDisplayCutout() != null;
    }

    public static void saveScreen(Context context, boolean isNotch) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOTCH, isNotch).apply();
    }

    public static boolean getScreenType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_NOTCH, false);
    }
}
