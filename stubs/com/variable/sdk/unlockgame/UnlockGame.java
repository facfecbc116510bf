package com.variable.sdk.unlockgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.variable.sdk.frame.ISDK;
import com.variable.sdk.frame.info.ErrorInfo;

import java.util.Currency;
import java.util.UUID;

/**
 * Stand-in for the game-services SDK (sign-in, billing, reports, store and social links), which is
 * not rebuilt here. Sign-in gives a new token each time; billing always answers unpaid; reports are
 * logged and succeed; store, fan page and share start the matching system intents; every forwarded
 * activity event is logged under the tag "UnlockGame".
 */
public class UnlockGame {
    static UnlockGame instance = new UnlockGame();

    private ISDK.SubmitCpTradeSnListener submitCpTradeSnFlow;

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(ErrorInfo error);

        void onCancel();
    }

    public static UnlockGame getInstance() {
        return instance;
    }

    private static void log(String event) {
        Log.i("UnlockGame", event);
    }

    public void login(Activity activity, Callback<String> callback) {
        callback.onSuccess(UUID.randomUUID().toString());
    }

    public void payInApp(Activity activity, double productPrice, Currency currency, String cpProductId, String productName,
                         String productDes, String cpRoleId, String roleName, int roleLevel, String zoneId, String zoneName,
                         String vipLevel, String accountId, String cpOrderId, String orderTokenStr, String extraInfo,
                         Callback<String> callback) {
        log("payInApp " + productPrice + " " + currency + " " + cpProductId + " " + cpOrderId);
        callback.onError(new ErrorInfo(-1, "no billing service here: not paid"));
    }

    public void cdnResourcesRequestFlowError(Activity activity, String message, String description) {
        log("cdnResourcesRequestFlowError " + message + " " + description);
    }

    private void report(String name, String zoneId, String zoneName, String accountId, String values, Callback<String> callback) {
        log(name + " " + zoneId + " " + zoneName + " " + accountId + values);
        callback.onSuccess(name);
    }

    private void reportRole(String name, String zoneId, String zoneName, String accountId, String roleId, String roleName,
                            int roleLevel, Callback<String> callback) {
        report(name, zoneId, zoneName, accountId, " " + roleId + " " + roleName + " " + roleLevel, callback);
    }

    public void reportServerSelect(Activity activity, String zoneId, String zoneName, String accountId, Callback<String> callback) {
        report("reportServerSelect", zoneId, zoneName, accountId, "", callback);
    }

    public void reportRoleCreate(Activity activity, String zoneId, String zoneName, String accountId, String roleId,
                                 String roleName, int roleLevel, Callback<String> callback) {
        reportRole("reportRoleCreate", zoneId, zoneName, accountId, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleEnter(Activity activity, String zoneId, String zoneName, String accountId, String roleId,
                                String roleName, int roleLevel, Callback<String> callback) {
        reportRole("reportRoleEnter", zoneId, zoneName, accountId, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleLevelUp(Activity activity, String zoneId, String zoneName, String accountId, String roleId,
                                  String roleName, int roleLevel, Callback<String> callback) {
        reportRole("reportRoleLevelUp", zoneId, zoneName, accountId, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleCompleteNewbie(Activity activity, String zoneId, String zoneName, String accountId, String roleId,
                                         String roleName, int roleLevel, Callback<String> callback) {
        reportRole("reportRoleCompleteNewbie", zoneId, zoneName, accountId, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleCompleteAllDailyTask(Activity activity, String zoneId, String zoneName, String accountId,
                                               String roleId, String roleName, int roleLevel, Callback<String> callback) {
        reportRole("reportRoleCompleteAllDailyTask", zoneId, zoneName, accountId, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleJoinGameGuild(Activity activity, String zoneId, String zoneName, String accountId, String roleId,
                                        String roleName, int roleLevel, Callback<String> callback) {
        reportRole("reportRoleJoinGameGuild", zoneId, zoneName, accountId, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleQuit(Activity activity, String zoneId, String zoneName, String accountId, String roleId,
                               String roleName, int roleLevel, Callback<String> callback) {
        reportRole("reportRoleQuit", zoneId, zoneName, accountId, roleId, roleName, roleLevel, callback);
    }

    public void openGooglePlayStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void openFacebookPage(Activity activity, String facebookPageId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + facebookPageId)));
    }

    public String getGameInviteShareLink(Context context, String zoneId, String zoneName, String roleId, String roleName,
                                         int roleLevel, String accountId) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()).buildUpon()
                .appendQueryParameter("zoneId", zoneId)
                .appendQueryParameter("zoneName", zoneName)
                .appendQueryParameter("roleId", roleId)
                .appendQueryParameter("roleName", roleName)
                .appendQueryParameter("roleLevel", String.valueOf(roleLevel))
                .appendQueryParameter("accountId", accountId)
                .build().toString();
    }

    public void fbShareLink(Activity activity, int type, String link, String title, Callback<String> callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(send, title));
        callback.onSuccess(link);
    }

    public void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener listener) {
        submitCpTradeSnFlow = listener;
    }

    public ISDK.SubmitCpTradeSnListener getSubmitCpTradeSnFlow() {
        return submitCpTradeSnFlow;
    }

    public void onCreate(Activity activity, Bundle bundle) { log("onCreate"); }

    public void onStart(Activity activity) { log("onStart"); }

    public void onDestroy(Activity activity) { log("onDestroy"); }

    public void onPause(Activity activity) { log("onPause"); }

    public void onResume(Activity activity) { log("onResume"); }

    public void onStop(Activity activity) { log("onStop"); }

    public void onRestart(Activity activity) { log("onRestart"); }

    public void onNewIntent(Activity activity, Intent intent) { log("onNewIntent"); }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) { log("onWindowFocusChanged " + hasFocus); }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) { log("onConfigurationChanged"); }

    public void onSaveInstanceState(Activity activity, Bundle outState) { log("onSaveInstanceState"); }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }

    public void onBackPressed(Activity activity) { log("onBackPressed"); }

    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {
        log("onWindowAttributesChanged");
    }

    public boolean onTouchEvent(Activity activity, MotionEvent event) { log("onTouchEvent"); return false; }

    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) { log("onKeyUp " + keyCode); return false; }

    public boolean onCreateOptionsMenu(Activity activity, Menu menu) { log("onCreateOptionsMenu"); return false; }

    public boolean onOptionsItemSelected(Activity activity, MenuItem item) { log("onOptionsItemSelected"); return false; }

    public boolean dispatchTouchEvent(Activity activity, MotionEvent event) { log("dispatchTouchEvent"); return false; }
}
