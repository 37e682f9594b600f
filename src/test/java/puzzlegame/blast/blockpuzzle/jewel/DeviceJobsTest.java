/*
 * Covers the device-facing static calls of AppActivity: analytics events for game-flow buttons,
 * the saved notch state answered to the game, vibration, the share chooser, the back key and
 * opening the store page. Each test starts the app through AppHost and checks what reached the
 * log, the scripts or the started intents.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Vibrator;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.WindowInsets;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xt.common.NotchManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    @Test
    public void gameFlowCallsLogTheirEvents() {
        AppHost.start();
        AppActivity.loadingFinished();
        AppActivity.guideFinished();
        AppActivity.startBtnClick();
        AppActivity.rankBtnClick();
        AppActivity.goodBtnClick();
        AppActivity.shareBtnClick();
        AppActivity.showResultLayer();
        AppActivity.endStartBtnClick();
        AppActivity.endRankBtnClick();
        AppActivity.endGoodBtnClick();
        AppActivity.endShareBtnClick();
        AppActivity.reviveLayer();
        AppActivity.reviveBtnClick();

        List<String> events = new ArrayList<>();
        for (String logged : AppHost.logs(FirebaseAnalytics.TAG)) {
            // Each analytics log line begins with the event name followed by a space, and only
            // that name is compared. A line with no space would make indexOf return -1, and
            // substring would then throw and fail the test.
            events.add(logged.substring(0, logged.indexOf(' ')));
        }
        // login comes first because starting the app logs it before any game call. Most button
        // events gain a start_ or resultLayer_ prefix, while startBtnClick and reviveBtnClick keep
        // their names.
        assertEquals(Arrays.asList("login", "loadingFinished", "guideFinished", "startBtnClick",
                "start_rankBtnClick", "start_goodBtnClick", "start_shareBtnClick", "showResultLayer",
                "resultLayer_startBtnClick", "resultLayer_rankBtnClick", "resultLayer_goodBtnClick",
                "resultLayer_shareBtnClick", "reviveLayer_show", "reviveBtnClick"), events);
    }

    @Test
    public void notchStateSavedAtAttachIsAnswered() {
        AppActivity activity = AppHost.start();
        AppActivity.isAndroidNotchScreen();
        AppHost.idle();
        // A freshly started app has no cutout recorded, so the answer is "0".
        assertEquals("window[\"SendSdkMsgManager\"].IsNotchScreen(\"0\");", AppHost.lastScript());

        // An 80 px top safe inset produces insets with a non-null cutout, so IsNotchScreen returns
        // true on API P and later.
        WindowInsets notched = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build();
        // Null insets take the early false branch regardless of API level.
        assertFalse(NotchManager.IsNotchScreen(activity, null));
        // Overwrites the stored flag with true, which the next query reports as "1".
        NotchManager.saveScreen(activity, NotchManager.IsNotchScreen(activity, notched));
        AppActivity.isAndroidNotchScreen();
        AppHost.idle();
        assertEquals("window[\"SendSdkMsgManager\"].IsNotchScreen(\"1\");", AppHost.lastScript());
    }

    @Test
    public void vibrateShareAndBackKey() {
        AppActivity activity = AppHost.start();
        AppActivity.vibrate();
        // A vibration lasts 30 ms.
        assertEquals(30, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        AppActivity.share("I scored 900");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT and carries the shared text
        // unchanged.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I scored 900", send.getStringExtra(Intent.EXTRA_TEXT));

        // The back key is consumed, returning true, yet it does not finish the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storePageOpensInTheStoreAppWhenItIsInstalledElseOnTheWeb() {
        AppActivity activity = AppHost.start();
        AppActivity.openPlayStore();
        // When no app resolves market: links, the store page opens as an https URL.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID),
                shadowOf(activity).getNextStartedActivity().getData());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Uri market = Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID);
        // Once an activity resolves the market: view intent, the opened intent names that package
        // explicitly.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        AppActivity.openPlayStore();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(market, opened.getData());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
    }
}
