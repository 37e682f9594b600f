/*
 * Hosts the Cocos2d-x game as its Android activity and links it to ads, analytics, Google sign-in,
 * Firebase, Play Billing and Play Games leaderboards. Most static methods reach the one live
 * instance through m_pkActivity. onCreate builds the window and the service handles. onStart or
 * onActivityResult then turns a signed-in user into userId and starts listening to that user's
 * payInfo node, whose first reading is sent to the game as the VIP flag. A purchase runs
 * payForGoogle, initPay, the SKU query, doPay, onPurchasesUpdated, consume and setRecord. Results
 * reach the game's script through evalString on the GL thread.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import xt.common.NotchManager;
import xt.common.PermissionMgr;

public class AppActivity extends Cocos2dxActivity{

    private String u_appkey = "YOUR_APP_KEY";
    private BillingManager mBillingManager;
    private GameAPIConnect pkConnect;

    /**
     * Set in onCreate only by the task-root instance. Every static method dereferences it, so none
     * may run before onCreate has stored it.
     */
    private static AppActivity m_pkActivity;
    /**
     * Built in initFireData with ID-token and email options, and replaced in loginGameCenter by a
     * games sign-in client used for silent sign-in.
     */
    private static GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private FirebaseDatabase database;
    private DatabaseReference myRef;

    private static final String TAG = "GJF";
    /**
     * onActivityResult uses this request code to pick out the sign-in result. The leaderboard
     * screen is started with 9004, which only pkConnect sees.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Used both to open the leaderboard screen and to read the player's all-time public score.
     */
    private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
    private static final String DAILY_LEADERBOARD_ID = "YOUR_DAILY_LEADERBOARD_ID";
    private static final String WEEKLY_LEADERBOARD_ID = "YOUR_WEEKLY_LEADERBOARD_ID";
    private static final String ARCADE_LEADERBOARD_ID = "YOUR_ARCADE_LEADERBOARD_ID";
    private static final String ARCADE_WEEKLY_LEADERBOARD_ID = "YOUR_ARCADE_WEEKLY_LEADERBOARD_ID";
    private static final String ARCADE_DAILY_LEADERBOARD_ID = "YOUR_ARCADE_DAILY_LEADERBOARD_ID";
    /**
     * The only product initPay asks about, and the SKU that handleManagerAndUiReady filters the
     * returned details by.
     */
    public static final String SKU_ID = "001_blockpuzzle_vipcard";

    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog progressDialog;

    /**
     * Mirrors the user's payInfo node. Each database snapshot replaces it, and setRecord appends
     * to it before writing the whole list back. It is null when the node holds no data.
     */
    private List<PayInfo> payInfoList = new ArrayList<>();//支付记录
    /**
     * Firebase UID of the signed-in user, or null after a failed sign-in. It names the child under
     * payInfo, and setRecord treats null or empty as not signed in.
     */
    private String userId = "";
    private boolean isBuyVip = false;
    /**
     * Set to true by the first sendUserIsBuyVip and never cleared, so later database changes do
     * not send the VIP flag to the game again.
     */
    private boolean isSentToClient = false;
    /**
     * Set when showLeaderboard has to start sign-in instead of opening the board.
     */
    private boolean isShowLeaderboard = false;
    /**
     * Static cache of the last raw score fetched by getScoreData and returned by getScore. It
     * stays 0 until a fetch succeeds.
     */
    private static int score;
    /**
     * Reset to 0 after every RC_SIGN_IN result in onActivityResult.
     */
    private int signInType = 0;          //登录类型
    private int commitType = 0;         //上传记录类型
    private int tpBestScore = 0;
    private int tpDayBestScore = 0;
    private int tpWeeklyBestScore = 0;

    /**
     * Holds the SkuDetails matching SKU_ID from the latest query. doPay buys its first entry.
     */
    private List<SkuDetails> mSkuDetails = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏，防锁屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // A second instance launched on top of an existing task finishes here, after only
        // super.onCreate and the window flags. This keeps m_pkActivity and the helpers bound to
        // the first instance.
        if(!isTaskRoot()) {
            finish();
            return;
        }
        // Stored before the helper inits below, because they receive it and the static bridge
        // methods read it.
        m_pkActivity  = this;

        AdManage.getInstance().init(m_pkActivity);
        PermissionMgr.setActivity(m_pkActivity);

        // The same GameAPIConnect object later receives every activity result in onActivityResult.
        pkConnect = new GameAPIConnect(m_pkActivity);
        GameServiceLibrary.init(m_pkActivity,pkConnect);

        // Logs a login event with the current wall-clock time in milliseconds each time a root
        // instance is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putLong("login_time",System.currentTimeMillis());
        bundle.putString("key","login");
        mFirebaseAnalytics.logEvent("login",bundle);

        // Must run before onStart, which reads mAuth.
        initFireData();

        // Starts the ads SDK. The completion callback is empty, so nothing waits on it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Builds a sign-in client that requests an ID token for the web client ID, which a Firebase
     * credential needs. It also caches the Firebase Auth and Database instances that onStart,
     * firebaseAuthWithGoogle and initDataBase use.
     */
    private void initFireData(){
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        //初始化firebase实时数据对象
        database = FirebaseDatabase.getInstance();
    }

    /**
     * Each static method below forwards to an instance method that logs one Firebase Analytics
     * event with System.currentTimeMillis under an event-specific key. Event names often differ
     * from method names; for example, rankBtnClick logs start_rankBtnClick.
     */
    public static void loadingFinished(){
        m_pkActivity.loadFin();
    }

    private void loadFin(){
        Bundle bundle = new Bundle();
        bundle.putLong("login_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("loadingFinished",bundle);
    }

    public static void guideFinished(){
        m_pkActivity.guideFin();
    }

    private void guideFin(){
        Bundle bundle = new Bundle();
        bundle.putLong("guide_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("guideFinished",bundle);
    }

    public static void startBtnClick(){
        m_pkActivity.startBtnCli();
    }

    private void startBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("start_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("startBtnClick",bundle);
    }

    /**
     * The start-screen rank, good and share events carry a start_ prefix, while their end*
     * counterparts below log resultLayer_ names.
     */
    public static void rankBtnClick(){
        m_pkActivity.rankBtnCli();
    }

    private void rankBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("rank_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("start_rankBtnClick",bundle);
    }

    public static void goodBtnClick(){
        m_pkActivity.goodBtnCli();
    }

    private void goodBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("good_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("start_goodBtnClick",bundle);
    }

    public static void shareBtnClick(){
        m_pkActivity.shareBtnCli();
    }

    private void shareBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("share_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("start_shareBtnClick",bundle);
    }

    public static void showResultLayer(){
        m_pkActivity.showResultLy();
    }

    private void showResultLy(){
        Bundle bundle = new Bundle();
        bundle.putLong("Result_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("showResultLayer",bundle);
    }

    public static void endStartBtnClick(){
        m_pkActivity.endStartBtnCli();
    }

    private void endStartBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("start_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("resultLayer_startBtnClick",bundle);
    }

    public static void endRankBtnClick(){
        m_pkActivity.endRankBtnCli();
    }

    private void endRankBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("rank_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("resultLayer_rankBtnClick",bundle);
    }

    public static void endGoodBtnClick(){
        m_pkActivity.endGoodBtnCli();
    }

    private void endGoodBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("good_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("resultLayer_goodBtnClick",bundle);
    }

    public static void endShareBtnClick(){
        m_pkActivity.endShareBtnCli();
    }

    private void endShareBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("share_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("resultLayer_shareBtnClick",bundle);
    }

    public static void reviveLayer(){
        m_pkActivity.reviveLy();
    }

    private void reviveLy(){
        Bundle bundle = new Bundle();
        bundle.putLong("revive_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("reviveLayer_show",bundle);
    }

    public static void reviveBtnClick(){
        m_pkActivity.reviveBtnCli();
    }

    private void reviveBtnCli(){
        Bundle bundle = new Bundle();
        bundle.putLong("reviveclick_time",System.currentTimeMillis());
        mFirebaseAnalytics.logEvent("reviveBtnClick",bundle);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The fourth argument asks for no alpha bits.
        Cocos2dxGLSurfaceView mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565，16位深度缓冲，8位模板缓冲
        mGLSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
        return mGLSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManage.getInstance().onResume();
        getGLSurfaceView().onResume();
        // Purchases are re-queried only once initPay has created the billing manager and its
        // response code is OK. Before the first payForGoogle the manager is null and this step is
        // skipped.
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
            mBillingManager.queryPurchases();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManage.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // Only the instance stored in m_pkActivity tears down ads, so a duplicate finished in
        // onCreate leaves the live instance's ads alone.
        if (m_pkActivity == this) {
            AdManage.getInstance().onDestroy();
        }
        // The billing manager exists only after payForGoogle has reached initPay.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // pkConnect receives every result first, including RC_SIGN_IN and 9004. Only RC_SIGN_IN is
        // then handled here.
        pkConnect.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in was cancelled or failed. The catch
                // clears userId through updateUI(null).
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
                Log.e(TAG,"Login Success______________"+account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                updateUI(null);
                Log.e(TAG, "Login Failed______________"+e);
            }
            // 重置登录类型
            signInType = 0;
        }
    }

    //从Google帐号验证到firebase
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        showProgressDialog();
        // The credential is built from the account's ID token alone, with no access token. The
        // token is present because startSignInIntent requested it.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // Sign in failed, clear the user
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            updateUI(null);
                        }
                        // updateUI has already hidden the dialog, so this call finds it dismissed
                        // and does nothing.
                        hideProgressDialog();
                    }
                });
    }

    /**
     * A non-null user sets userId and attaches the payInfo listener. A null user clears userId,
     * which makes setRecord start sign-in instead of writing.
     */
    private void updateUI(FirebaseUser user) {
        Log.e(TAG,"updateui____________"+user);
        hideProgressDialog();
        if (user != null) {
            userId = user.getUid();
            initDataBase();
        } else {
            userId = null;
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requires a non-null userId, since it becomes the child key under payInfo. The listener stays
     * attached and fires on every change, including this app's own writes.
     */
    private void initDataBase(){
        //创建储存child对象
        myRef = database.getReference("payInfo").child(userId);
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node yields null, which reports "not VIP". Any stored list reports
                // VIP; for example, one saved PayInfo gives a list of size 1 and isBuyVip("1").
                payInfoList = (ArrayList) dataSnapshot.getValue();
                Log.d(TAG, "Value is: " + String.valueOf(payInfoList));
                if (!isSentToClient) {
                    sendUserIsBuyVip(payInfoList != null);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        });
    }

    /**
     * Creates one indeterminate, non-cancelable dialog on first use and reuses it. A call while it
     * is showing returns without showing it again.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        if (progressDialog.isShowing()){
            return;
        }
        progressDialog.show();
    }

    /**
     * Sends the flag to the game's JavaScript on the Cocos2d-x GL thread through runOnGLThread:
     * "1" for VIP and "0" otherwise.
     */
    private void sendUserIsBuyVip(boolean isBuyVip) {
        isSentToClient = true;
        Log.d(TAG,"sendUserIsBuyVip"+isBuyVip);
        if(isBuyVip) {
            m_pkActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window[\"Global\"].vipResult.isBuyVip(\"1\");");
                }
            });
        }else {
            m_pkActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window[\"Global\"].vipResult.isBuyVip(\"0\");");
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning true consumes both the down and up events of the back key, so it never reaches
        // the framework's default key handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        Log.e(TAG,"currentUser_______"+currentUser);
        if (currentUser!= null) {
            userId = currentUser.getUid();
            initDataBase();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchManager.setActivityAndroidP(this);
        // Insets are read here because the decor view has just been attached. getRootWindowInsets
        // exists only from API 23, so on older devices only setActivityAndroidP runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets windowInsets = this.getWindow().getDecorView().getRootWindowInsets();
            //保存是否是刘海屏的值,全局能用到的时候再取而已
            NotchManager.saveScreen(this, NotchManager.IsNotchScreen(this, windowInsets));
        }
    }

    /**
     * Asks NotchManager.getScreenType and answers the game with "1" or "0" through
     * SendSdkMsgManager.IsNotchScreen on the GL thread.
     */
    public static void isAndroidNotchScreen(){
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                boolean isNotch = NotchManager.getScreenType(m_pkActivity);
                String isNotchScreen;

                if(isNotch){
                    isNotchScreen = "1";
                }else{
                    isNotchScreen = "0";
                }

                Cocos2dxJavascriptJavaBridge.evalString("window[\"SendSdkMsgManager\"].IsNotchScreen(\"" + isNotchScreen + "\");");
            }
        });
    }

    /**
     * Vibrates for 30 ms using the single-duration vibrate call.
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) m_pkActivity.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    //google登录
    public static void loginGameCenter(){
        Log.d(TAG, "signInSilently()");
        // With no cached Google account, the interactive sign-in screen opens. With one, a games
        // sign-in client replaces mGoogleSignInClient and signs in silently, and the outcome is
        // only logged.
        if (!isSignedIn()) {
            startSignInIntent();
        } else {
            GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();

            // Create the client used to sign in.
            mGoogleSignInClient = GoogleSignIn.getClient(m_pkActivity, signInOption);
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(m_pkActivity,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signInSilently(): success");
                            } else {
                                Log.d(TAG, "signInSilently(): failure", task.getException());
                            }
                        }
                    });
        }
    }

    /**
     * Checks only for a cached Google account on the device, not for a Firebase user. It can
     * therefore be true while userId is still empty.
     */
    private static boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(m_pkActivity) != null;
    }

    //获取登录用户信息，登录界面
    private static void startSignInIntent(){
        // Requests an ID token together with the games options, so onActivityResult can pass the
        // account to firebaseAuthWithGoogle. The result arrives under RC_SIGN_IN.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(m_pkActivity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestIdToken(m_pkActivity.getString(R.string.default_web_client_id)).build());
        Intent intent = signInClient.getSignInIntent();
        m_pkActivity.startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Without a Google account the user is sent to sign-in, and nothing here resumes the purchase
     * afterwards. The caller must invoke payForGoogle again.
     */
    public static void payForGoogle(){
        if (!isSignedIn()) {
            loginGameCenter();
        } else {
            m_pkActivity.initPay();
        }
    }

    private void initPay(){
        // Each call creates a new BillingManager and overwrites the previous one. Setup completion
        // triggers the SKU query, and a successful query leads on to doPay.
        mBillingManager = new BillingManager(AppActivity.this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                List<String> skuList = new ArrayList<>();
                skuList.add(SKU_ID);
                //查询商品详情数据
               handleManagerAndUiReady(BillingClient.SkuType.INAPP,skuList);
            }

            @Override
            public void onConsumeFinished(BillingResult billingResult, String purchaseToken) {
                // Only an OK consume counts as a finished VIP purchase: the record is saved and
                // the game gets payCallBack("1"). Any other response code sends "0".
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Successfully consumed: save the purchase record and notify the game
                    setRecord();
                    m_pkActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window[\"Global\"].payResult.payCallBack(\"1\");");
                        }
                    });
                }else{
                    m_pkActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window[\"Global\"].payResult.payCallBack(\"0\");");
                        }
                    });
                }
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Only PURCHASED items are consumed. Pending and unspecified purchases are left as
                // they are.
                for (Purchase purchase : purchases) {
                    switch (purchase.getPurchaseState()) {
                        case Purchase.PurchaseState.PURCHASED:
                            mBillingManager.consumeAsync(purchase);
                            break;
                        case Purchase.PurchaseState.PENDING:
                            // 待定
                            break;
                        case Purchase.PurchaseState.UNSPECIFIED_STATE:
                            // 未定
                            break;
                    }
                }

            }
        });
    }

    public void doPay(){
        // Passes for any response code greater than SERVICE_DISCONNECTED (-1), for example OK (0).
        // It then starts the purchase for the first stored SKU, tagged "vip_card".
        if(mBillingManager != null && mBillingManager.getBillingClientResponseCode() > BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // 购买商品
            if(mSkuDetails != null && mSkuDetails.size() > 0) {
                mBillingManager.initiatePurchaseFlow(mSkuDetails.get(0), "vip_card");
            }
        }
    }

    //购买的商品配置
    private void handleManagerAndUiReady(final String billingType, List<String> skuList) {
        mBillingManager.querySkuDetailsAsync(billingType, skuList,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> details) {
                        // On an OK, non-empty reply, the list is cleared and refilled only with
                        // details whose SKU equals SKU_ID.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && details.size() > 0) {
                            mSkuDetails.clear();
                            for (SkuDetails detail : details) {
                                if (AppActivity.SKU_ID.equals(detail.getSku())) {
                                    mSkuDetails.add(detail);
                                }
                            }
                            // doPay does nothing if the filter left the list empty.
                            if(mSkuDetails != null) {
                                doPay();
                            }
                        }
                    }
                });
    }

    private void setRecord(){
        // Without a userId, sign-in starts and nothing is saved. Otherwise one PayInfo is appended
        // and the whole list is written to payInfo/<userId>. That write fires the initDataBase
        // listener, which then replaces payInfoList with the stored value.
        if(userId == null || userId.isEmpty()){
            loginGameCenter();
        }else {
            if(payInfoList == null){
                payInfoList  = new ArrayList<>();
            }

            PayInfo info = new PayInfo(userId,"vip_card");
            payInfoList .add(info);
            myRef.setValue(payInfoList );  //支付信息保存到  realtime Databse
        }
    }

    /**
     * Opens the system chooser with des as plain text.
     */
    public static void share(String des){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, des);
        m_pkActivity.startActivity(Intent.createChooser(intent, "share"));
    }

    public static void openPlayStore(){
        String packageName=m_pkActivity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+packageName));
        PackageManager pm = m_pkActivity.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        boolean flag = false;
        for (ResolveInfo resolveInfo : infos) {
            if(resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")){
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName comp = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(comp);
                m_pkActivity.startActivity(intent);
                flag = true;
                break;
            }
        }
        if(flag == false){
            Intent intent2 =  new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
            m_pkActivity.startActivity(intent2);
        }
    }

    public static void showLeaderboard(){
        // Without an account, it sets isShowLeaderboard and starts sign-in, and nothing here
        // reopens the board afterwards. With an account, it opens LEADERBOARD_ID under request
        // code 9004.
        if (!isSignedIn()) {
            m_pkActivity.isShowLeaderboard = true;
            Log.e(TAG,"showLeaderboard___________failed");
            AppActivity.loginGameCenter();
            return;
        }

        Log.e(TAG,"showLeaderboard___________");
        Games.getLeaderboardsClient(m_pkActivity,
                GoogleSignIn.getLastSignedInAccount(m_pkActivity))
                .getLeaderboardIntent(LEADERBOARD_ID)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        m_pkActivity.startActivityForResult(intent, 9004);
                    }
                });
    }

    public static void getScoreData(){
        // Returns at once and updates the score static later on success. A getScore call straight
        // after may still see the old value, 0 before the first success. The long raw score is
        // narrowed to int. Nothing changes when no account is signed in or the player has no
        // entry.
        if (!isSignedIn()) {
            return;
        }
        Games.getLeaderboardsClient(m_pkActivity,
                GoogleSignIn.getLastSignedInAccount(m_pkActivity))
                .loadCurrentPlayerLeaderboardScore(LEADERBOARD_ID,
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC
                )
                .addOnSuccessListener(
                        m_pkActivity,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {

                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                                if(leaderboardScoreAnnotatedData != null && leaderboardScoreAnnotatedData.get() != null) {

                                    score = (int) leaderboardScoreAnnotatedData.get().getRawScore();
                                    Log.d(TAG,"score_tmp"+String.valueOf(score));
                                }
                            }
                        }
                );
    }
    /**
     * Returns the cached value without fetching. Call getScoreData first to refresh it.
     */
    public static int getScore(){
        Log.d(TAG,"score"+String.valueOf(score));
        return score;
    }
}
