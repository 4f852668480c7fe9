/*
 * Signs the player in to Firebase Auth anonymously, with a Google account or with Facebook, and
 * reports each outcome to the JavaScript layer as an APKAPI.listenerLoginGoogle call. init must
 * run first, because it builds the Google sign-in client, the Firebase instance and the Facebook
 * callback manager that the other methods read. The public login entry points move to the GL
 * thread, record in shared static flags which event to send, then start a provider flow. Google
 * and Facebook results return through onActivityResult2, and each path ends in a Firebase sign-in
 * whose listener calls onLoginFinish or sends loginFail. UID and email lookups, sign-out and a
 * check of whether the wall clock moved against the boot clock sit alongside.
 */
package org.cocos2dx.javascript.google;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.FMLog;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GoogleLogin {

    /**
     * Default Firebase Auth instance, set in init; every status, login and sign-out method
     * dereferences it, so calling them before init throws NullPointerException.
     */
    public static FirebaseAuth mAuth;

    /**
     * onActivityResult2 compares incoming results against this code to tell the Google result
     * apart; every other code is handed to Facebook.
     */
    private static final int RC_SIGN_IN = 9001; // 用于标识登录请求的唯一码

    /**
     * Built in init from options that request an ID token and the email; loginGoogle takes its
     * sign-in intent from it.
     */
    private static GoogleSignInClient mGoogleSignInClient;

    /**
     * Receives forwarded activity results for Facebook login and dispatches them to the callback
     * registered in init.
     */
    private static CallbackManager mCallbackManager;

    private static String email; // 电子邮箱

    /**
     * Read only when a sign-in succeeds, in onLoginFinish, so the value set by the most recent
     * login call decides between loginFinish and loginFinish2.
     */
    private static boolean loginType = true; // true : 游戏启动 false : 点击强制账号登录

    /**
     * Set only by loginOne0; while true, a successful anonymous sign-in sends no event to
     * JavaScript, and either outcome clears it again.
     */
    private static boolean isLoginOne0 =false; //账号 0

    /**
     * Must run once before any other method here, because it creates the three static clients the
     * rest reuse; the Facebook callback turns a successful login into a Firebase sign-in, cancel
     * only logs, and error shows a toast with the message.
     */
    public static void init() {
        // 配置 Google 登录选项
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(AppActivity.activity, gso);
        mAuth = FirebaseAuth.getInstance();

        //facebook
        // 创建回调管理器
        mCallbackManager = CallbackManager.Factory.create();

        // 注册 Facebook 回调
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The Facebook token alone does not finish the login; JavaScript hears
                        // about it only from the Firebase sign-in that follows.
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling sends no event to JavaScript, so the script gets neither
                        // loginFinish nor loginFail for this attempt.
                        Log.d("AD_TAG", "facebook:onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        AppActivity.showToast("facebook:onError " + exception.getMessage());
                        Log.d("AD_TAG", "facebook:onError", exception);
                    }
                });


        FMLog.log("GoogleLogin.init");
    }


    /**
     * Returns the Firebase UID when a user is signed in, otherwise an empty string, so an empty
     * result means no session exists.
     */
    public static String getLoginState() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            FMLog.log("获取登录状态:" + currentUser.getUid());
            return currentUser.getUid();
        } else {
            FMLog.log("没有登录");
            return "";
        }
    }


    /**
     * Like getLoginState, but falls back to AppActivity.deviceId instead of an empty string, so a
     * caller without a session still gets the device identifier.
     */
    public static String getUseId() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            //获取用户状态
            FMLog.log("获取登录UID:" + currentUser.getUid());
            return currentUser.getUid();
        } else {
            FMLog.log("没有登录,获取单机版本UID");
            return AppActivity.deviceId;
        }
    }

    /**
     * Signs out of Firebase only; the Google client and the Facebook session are left as they are,
     * and no event is sent to JavaScript.
     */
    public static void logOut() {
        FMLog.log("退出账号");
        mAuth.signOut();
    }

    /**
     * The plain entry points set loginType true so success reports loginFinish, while the loginOne
     * variants set it false for loginFinish2; the digit picks the provider, 0 anonymous, 1 Google,
     * 2 Facebook, matching the type string sent on success.
     */
    public static void login0() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("匿名登录");
                loginType = true;
                loginAnonymously();
            }
        });
    }

    public static void login1() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("Google登录");
                loginType = true;
                loginGoogle();
            }
        });

    }

    public static void login2() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("FB登录");
                loginType = true;
                loginFB();
            }
        });

    }

    /**
     * Unlike login0, it also raises isLoginOne0, so a success here is silent toward JavaScript and
     * only a failure reports loginFail.
     */
    public static void loginOne0() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("匿名登录");
                isLoginOne0 = true;
                loginType = false;
                loginAnonymously();
            }
        });
    }

    public static void loginOne1() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("Google登录");
                loginType = false;
                loginGoogle();
            }
        });
    }

    public static void loginOne2() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FMLog.log("FB登录");
                loginType = false;
                loginFB();
            }
        });
    }

    /**
     * Shared success path for the three providers: the event name comes from loginType and the
     * type digit goes in as info, e.g. a Google login started by loginOne1 sends loginFinish2 with
     * "1", then the uid goes to GoogleEvent.login.
     */
    private static void onLoginFinish(String uid, String type) {
        if (loginType) {
            listener_Login("loginFinish", type);
        } else {
            listener_Login("loginFinish2", type);
        }
        //初始化下uid
        GoogleEvent.login(uid);
    }

    private static void loginAnonymously() {
        // The listener is tied to the activity, so it is dropped if the activity stops before the
        // task completes.
        mAuth.signInAnonymously()
                .addOnCompleteListener(AppActivity.activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            // A loginOne0 request ends here: the flag is cleared and neither
                            // onLoginFinish nor GoogleEvent.login runs.
                            if (isLoginOne0) {
                                isLoginOne0 = false;
                                FMLog.log("isLoginOne0 完成 1");
                            } else {
                                // Sign in success, update UI with the signed-in user's information
                                FMLog.log("signInAnonymously:success");
                                FirebaseUser user = mAuth.getCurrentUser();
                                FMLog.log("已匿名登录" + user.getUid());
                                onLoginFinish(user.getUid(), "0");
                            }

                        } else {

                            // The flag is cleared on failure too, so the next anonymous login
                            // reports normally; the failure itself is still sent below.
                            if (isLoginOne0) {
                                isLoginOne0 = false;
                                FMLog.log("isLoginOne0 完成 2");
                            }

                            // If sign in fails, display a message to the user.
                            FMLog.log("signInAnonymously:failure");
                            Log.w("AD_TAG", "signInAnonymously:failure", task.getException());
                            listener_Login("loginFail", "");
                        }

                    }
                });
    }

    private static void loginFB() {
        // Logging out of Facebook first drops any cached access token, so each call asks for a
        // fresh login with the email read permission; the result comes back through
        // onActivityResult2 and the callback manager.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().logInWithReadPermissions(AppActivity.activity, Arrays.asList("email"));
    }

    private static void handleFacebookAccessToken(AccessToken token) {

        FMLog.log("handleFacebookAccessToken:" + token);

        // Wraps the Facebook access token string as a Firebase credential; success is reported
        // with type "2".
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(AppActivity.activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // 登录成功，处理登录成功后的逻辑
                            FMLog.log("signInWithCredential:success");

                            FirebaseUser user = mAuth.getCurrentUser();
                            FMLog.log("FB登录成功：" + user.getUid());
                            onLoginFinish(user.getUid(), "2");
                        } else {
                            // 登录失败，处理错误
                            Log.w("AD_TAG", "FB 登录失败", task.getException());

                            listener_Login("loginFail", "");
                        }
                    }
                });
    }

    private static void loginGoogle() {
        // Only launches the account picker; the chosen account arrives later in onActivityResult2
        // under RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(AppActivity.activity, signInIntent, RC_SIGN_IN);

    }

    private static void firebaseAuthWithGoogle(String idToken) {
        // The Google ID token is enough for this credential, so the access token argument is null;
        // success reports type "1".
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(AppActivity.activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // 登录成功，处理登录成功后的逻辑
                            FMLog.log("signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            FMLog.log("google登录：" + user.getUid());

                            onLoginFinish(user.getUid(), "1");
                        } else {
                            // 登录失败，处理错误
                            Log.w("AD_TAG", "signInWithCredential:failure", task.getException());

                            listener_Login("loginFail", "");
                        }
                    }
                });
    }

    /**
     * 处理 Google 与 Facebook 登录的回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult2(int requestCode, int resultCode, Intent data) {

        // Request code 9001 is read as Google sign-in; any other code goes to the Facebook
        // callback manager.
        if (requestCode == RC_SIGN_IN) {
            // 处理 Google 登录结果
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows a failed sign-in, including a cancelled picker, as
                // ApiException, so both end in loginFail.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // 登录成功，使用 account.getIdToken() 获取登录令牌
                FMLog.log("firebaseAuthWithGoogle:" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // 登录失败，处理错误
                Log.w("AD_TAG", "Google sign in failed", e);
                listener_Login("loginFail", "");

            }
        } else {
            FMLog.log("==================" + requestCode);
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static String getUserEmail() {
        // Reads the default FirebaseAuth instance directly rather than mAuth, and returns an empty
        // string when nobody is signed in.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            user.getDisplayName();
            String email = user.getEmail();
            user.getPhotoUrl();

            FMLog.log("email:" + email);

            return email;
        }
        return "";
    }


    /**
     *  JS listener
     * @param state
     * @param info
     */
    public static void listener_Login(String state, String info) {
        // State and info are placed inside double quotes in the generated call, and evaluation is
        // posted to the GL thread where the script engine runs.
        FMLog.log("GoogleLogin.listener_Login(\"" + state + "\",\"" + info + "\");");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerLoginGoogle(\"" + state + "\",\"" + info + "\");");
            }
        });
    }

    // 检测系统时间是否被修改
    public static void expLoginTime() {
        // Compares how far the wall clock and the boot clock have moved since a stored baseline;
        // both advance together unless the time is set.
        SharedPreferences prefs = AppActivity.activity.getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // BOOT_COUNT falls back to 0 when the setting cannot be read.
        int bootCount = Settings.Global.getInt(AppActivity.activity.getContentResolver(), Settings.Global.BOOT_COUNT, 0);

        long initialUTCTimestamp = prefs.getLong("initialUTCTimestamp", 0);
        // A zero timestamp means no baseline yet; apply updates the in-memory preferences at once,
        // so the reads below see the new values and a first run measures a difference near zero.
        if (initialUTCTimestamp == 0) {
            // 这是第一次进游戏，存储初始时间信息
            FMLog.log("第一次进游戏");
            editor.putLong("initialUTCTimestamp", System.currentTimeMillis());
            editor.putLong("initialElapsedRealtime", SystemClock.elapsedRealtime());
            editor.putInt("initialBootCount", bootCount);
            editor.apply();
        } else {
            // 这不是第一次进游戏，检查下时间
            FMLog.log("不是第一次进游戏");
        }

        long storedUTCTimestamp = prefs.getLong("initialUTCTimestamp", 0);
        long storedElapsedRealtime = prefs.getLong("initialElapsedRealtime", 0);
        long currentUTCTimestamp = System.currentTimeMillis();
        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        long deltaUTC = currentUTCTimestamp - storedUTCTimestamp;
        long deltaElapsed = currentElapsedRealtime - storedElapsedRealtime;

        // 检查设备是否可能重启过
        if (currentElapsedRealtime < storedElapsedRealtime || prefs.getInt("initialBootCount", bootCount) != bootCount) {
            FMLog.log("设备可能重启过，处理该情况");
            editor.putLong("initialUTCTimestamp", System.currentTimeMillis());
            editor.putLong("initialElapsedRealtime", SystemClock.elapsedRealtime());
            editor.putInt("initialBootCount", bootCount);
            editor.apply();
        } else {
            // For a baseline of wall 1,000,000 and elapsed 50,000 and readings of 1,700,000 and
            // 150,000, deltaUTC 700,000 minus deltaElapsed 100,000 gives 600,000.
            long deltaDifference = deltaUTC - deltaElapsed;
            // Only the log line differs between the two outcomes; nothing else reacts to a
            // detected change.
            if (Math.abs(deltaDifference) > 300000) { // 与时间差异大于5分钟（300000毫秒），检测到时间被更改
                FMLog.log("时间被更改，执行相应的作弊处理逻辑" + Math.abs(deltaDifference));
            } else {
                FMLog.log("时间没被更改" + Math.abs(deltaDifference));
            }
        }

    }

    /**
     * Returns without launching when the intent is null, which leaves the caller with no result
     * and no event; otherwise the activity starts it and the result comes back with requestCode.
     */
    public static void startActivityForResult(AppActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }

}
