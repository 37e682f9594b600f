/*
 * Carries Android runtime permission requests between Cocos2d-x script and the platform, and
 * starts signal-strength monitoring once phone-state access is available. setActivity must run
 * first because it stores the activity that the other calls reach through a weak reference. A
 * request from script moves to the UI thread. It is either answered at once when the permission is
 * already granted, or it goes to the system, whose answer comes back through
 * onRequestPermissionsResult. Each outcome reaches script on the GL thread as a reqPermissionCb
 * call, with 0 for granted and 1 otherwise.
 */
package xt.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PermissionMgr
{
    /**
     * Held weakly so this static field does not keep the activity alive. It is null until
     * setActivity runs, and several methods return early while it is null.
     */
    private static WeakReference<Cocos2dxActivity> _activityRef = null;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static int _requestCode = 1024;
    /**
     * The last permission sent to the system, used as the callback's name when the result arrives
     * with an empty permissions array.
     */
    private static String _requestedPermission = null;

    /**
     * Below API 23, permissions are granted at install time, so monitoring starts at once. On
     * newer versions it starts here only if phone-state access is already granted; otherwise
     * afterRequestPermission starts it later.
     */
    public static void setActivity(Cocos2dxActivity activity) {
        _activityRef = new WeakReference<>(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                initSdk();
            }
        } else {
            initSdk();
        }
    }

    public static int getRequestCode() {
        return _requestCode;
    }

    /**
     * Returns false before setActivity, and true below API 23, where there is no runtime check.
     */
    public static boolean hasPermission(final String permission) {
        if (_activityRef == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(_activityRef.get(), permission);
            return result == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * The permission request is posted to the UI thread; nothing happens before setActivity.
     */
    public static void requestPermission(final String permission) {
        if (_activityRef == null) return;
        _activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermissionOnUI(permission);
            }
        });
    }

    /**
     * A permission that is already granted is reported as 0 without a dialog. If asking throws, 1
     * is reported, so script still gets a callback.
     */
    private static void requestPermissionOnUI(final String permission) {
        try {
            if (hasPermission(permission)) {
                afterRequestPermission(permission, 0);
            } else {
                _requestedPermission = permission;
                ActivityCompat.requestPermissions(_activityRef.get(), new String[]{permission}, _requestCode);
            }
        } catch (Exception e) {
            afterRequestPermission(permission, 1);
        }
    }

    /**
     * Must be forwarded from the activity's result callback. Only the first entry is read, because
     * each request here asks for a single permission.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == _requestCode) {
            // Any grant value other than 0 (PERMISSION_GRANTED) is reported to script as 1, so
            // script sees only 0 or 1. A cancelled request has empty arrays and counts as denied.
            int result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? 0 : 1;
            afterRequestPermission(permissions.length > 0 ? permissions[0] : _requestedPermission, result);
        }
    }

    /**
     * Any phone-state result, granted or not, starts monitoring before script is told.
     */
    private static void afterRequestPermission(String permission, int result) {
        if (_activityRef == null) return;
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            initSdk();
        }
        // For example, granted CAMERA yields
        // PermissionManager.reqPermissionCb('android.permission.CAMERA', 0); the name is quoted as
        // a string literal.
        callNativeFunc("PermissionManager.reqPermissionCb('" + permission + "', " + result + ");");
    }

    /**
     * The script is posted to the activity's GL thread, logged, and then evaluated there.
     */
    private static void callNativeFunc(final String script) {
        _activityRef.get().runOnGLThread(new Runnable() {
            public void run() {
                Log.i("callNativeFunc", script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    private static void initSdk() {
        // Monitors the signal strength with the listener that fits the API level.
        TelephonyManager telephonyManager = (TelephonyManager) _activityRef.get().getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Callbacks are delivered on the activity's main-thread executor.
            telephonyManager.registerTelephonyCallback(_activityRef.get().getMainExecutor(), new MyCallStateListener());
        } else {
            telephonyManager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * Always returns true and reads no state.
     */
    public static boolean isValid2(){
        return true;
    }
}
