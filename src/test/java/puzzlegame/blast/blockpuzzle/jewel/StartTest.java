/*
 * Checks app start: the window is full screen and kept on, login is the first analytics event, and
 * the last content child is a visible LinearLayout holding the AdView. It also checks that a
 * second launch that is not the task root finishes at once and leaves the running instance
 * working.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsFullScreenKeptOnLogsLoginAndShowsTheBanner() {
        AppActivity activity = AppHost.start();

        int flags = activity.getWindow().getAttributes().flags;
        // Each flag is tested by masking, since other window flags may be set as well.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(AppHost.logs(FirebaseAnalytics.TAG).get(0).startsWith("login "));

        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout banner = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aLaunchIntoTheRunningTaskFinishesAndLeavesTheAppWorking() {
        AppActivity activity = AppHost.start();
        ActivityController<AppActivity> launch = Robolectric.buildActivity(AppActivity.class);
        // With setIsTaskRoot(false), create() is expected to finish the new instance straight
        // away.
        shadowOf(launch.get()).setIsTaskRoot(false);
        launch.create();
        assertTrue(launch.get().isFinishing());
        launch.destroy();

        AppActivity.loadingFinished();
        // The first instance keeps working: loadingFinished is the second analytics line after
        // login, and its banner can still be hidden.
        assertTrue(AppHost.logs(FirebaseAnalytics.TAG).get(1).startsWith("loadingFinished "));
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdManage.hideBannerAd();
        assertEquals(View.INVISIBLE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }
}
