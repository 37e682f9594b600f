/*
 * Checks how PermissionMgr and AppActivity route runtime permissions. Requests go to the system
 * with request code 1024, and results come back to the game as a reqPermissionCb script carrying 0
 * for granted and 1 otherwise. An already granted permission is answered without asking, and a
 * phone-state result starts the call-state listener before the game hears of it.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;

import xt.common.MyCallStateListener;
import xt.common.PermissionMgr;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void requestAsksTheSystemAndAnswersTheGameWithGrantOrDenial() {
        AppActivity activity = AppHost.start();

        PermissionMgr.requestPermission(CAMERA);
        AppHost.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Results below are delivered back with this same request code.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);

        activity.onRequestPermissionsResult(1024, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        assertEquals("PermissionManager.reqPermissionCb('android.permission.CAMERA', 0);", AppHost.lastScript());

        activity.onRequestPermissionsResult(1024, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.idle();
        assertEquals("PermissionManager.reqPermissionCb('android.permission.CAMERA', 1);", AppHost.lastScript());

        PermissionMgr.requestPermission(Manifest.permission.RECORD_AUDIO);
        AppHost.idle();
        // Empty arrays, as Android passes when a request is interrupted, count as denied. The
        // denial is reported for the last requested permission, RECORD_AUDIO.
        activity.onRequestPermissionsResult(1024, new String[0], new int[0]);
        AppHost.idle();
        assertEquals("PermissionManager.reqPermissionCb('android.permission.RECORD_AUDIO', 1);", AppHost.lastScript());
    }

    @Test
    public void grantedPermissionIsAnsweredAtOnceWithoutAsking() {
        AppActivity activity = AppHost.start();
        shadowOf(activity).grantPermissions(CAMERA);

        PermissionMgr.requestPermission(CAMERA);
        AppHost.idle();
        // Nothing is requested from the system when the permission is already held, and the grant
        // is answered at once as 0.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("PermissionManager.reqPermissionCb('android.permission.CAMERA', 0);", AppHost.lastScript());
    }

    @Test
    public void phoneStateAnswerStartsTheListenerBeforeTheGameIsTold() {
        AppActivity activity = AppHost.start();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // No telephony callback is registered at start.
        assertNull(telephony.getLastTelephonyCallback());
        assertFalse(PermissionMgr.hasPermission(Manifest.permission.READ_PHONE_STATE));

        int scriptsBefore = AppHost.scripts().size();
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Even a denied READ_PHONE_STATE result registers MyCallStateListener synchronously. The
        // script to the game is posted and appears only after idle.
        assertTrue(telephony.getLastTelephonyCallback() instanceof MyCallStateListener);
        assertEquals(scriptsBefore, AppHost.scripts().size());
        AppHost.idle();
        assertEquals("PermissionManager.reqPermissionCb('android.permission.READ_PHONE_STATE', 1);", AppHost.lastScript());

        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // hasPermission follows the current grant: false before the grant, true after it.
        assertTrue(PermissionMgr.hasPermission(Manifest.permission.READ_PHONE_STATE));
    }
}
