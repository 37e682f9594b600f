package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does here and plays the user's side of its screens. */
final class AppHost {
    /**
     * The activity started last; kept so the next start can tear it down.
     */
    private static ActivityController<AppActivity> running;

    /** Starts the app; an app started before in this JVM is destroyed first, as Android would. */
    static AppActivity start() {
        if (running != null) {
            running.pause().stop().destroy();
        }
        // Built like the launcher's intent, so the activity sees the same action and categories as
        // on a device.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // setup runs create, start, resume and makes the window visible.
        running = Robolectric.buildActivity(AppActivity.class, launcher).setup();
        // Lets work posted during startup, such as ad and billing answers, arrive before the test
        // reads anything.
        idle();
        return running.get();
    }

    static void pauseAndResume() {
        running.pause().resume();
    }

    static void idle() {
        // Runs every task due on the main looper, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag, oldest first. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the game has been sent. */
    static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** The value the database holds at path, read as the app reads it. */
    static Object databaseValue(String path) {
        // A one-slot array because the listener may only capture effectively final locals.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value stays null if the listener has not been called once idle returns.
        idle();
        return value[0];
    }

    /** The last script the game has been sent. */
    static String lastScript() {
        List<String> scripts = scripts();
        // Throws if no script has been sent yet.
        return scripts.get(scripts.size() - 1);
    }

    /** Takes the next screen started for a result, checking its request code. */
    static ShadowActivity.IntentForResult nextScreen(Activity activity, int requestCode) {
        // Null when nothing was started for a result, which makes the next line throw.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Answers the sign-in screen that loginGameCenter starts; a null account cancels it. */
    static void answerSignIn(AppActivity activity, String account) {
        // 9001 is the request code of the sign-in screen.
        Intent screen = nextScreen(activity, 9001).intent;
        if (account == null) {
            shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(activity).receiveResult(screen, Activity.RESULT_OK,
                    new Intent().putExtras(screen).putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
        }
        idle();
    }
}
