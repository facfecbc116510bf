/*
 * Connects the Unity player to the UnlockGame SDK. Public do* methods take requests for login,
 * payment, event reports, sharing and store or page links, and pass them to the UnlockGame
 * singleton. Several SDK callbacks answer through UnityPlayer.UnitySendMessage to the object named
 * in goName, as small JSON strings where re is 1 for success and 0 for failure. Purchases share
 * state across calls: doInitCharge loads the ChargeInfo table, the role-enter report registers an
 * order builder that reads it, and level-up reports store a role level that builder prefers. Every
 * lifecycle, input and menu event is handed to the SDK as well.
 */
package com.mirator.mmorpg.mobile.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.variable.sdk.frame.ISDK;
import com.variable.sdk.frame.info.ErrorInfo;
import com.variable.sdk.frame.info.OrderInfo;
import com.variable.sdk.unlockgame.UnlockGame;

import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;

public class UnLockGameActivity extends UnityPlayerActivity {
    /**
     * Target GameObject for every UnitySendMessage callback; "Main Camera" is used until doInit
     * supplies another name.
     */
    private String goName = "Main Camera";
    /**
     * -1 means no level-up has been reported yet, so orders fall back to the level in ChargeInfo.
     * The value belongs to the role RoleLevelRoleId; orders for another role use ChargeInfo's level.
     */
    private int RoleLevel = -1;
    /**
     * Set together with RoleLevel by doCommitRoleLevelUp; it stays null before the first level-up
     * report, a case the -1 check in the order builder already covers.
     */
    private String RoleLevelRoleId;

    /**
     * Only records the target object and answers InitCallback with re 1 at once; no SDK call is
     * made here, so the reply does not depend on any SDK state.
     */
    public void doInit(String gameObject){
        Log.v("unity", "doInit" + gameObject);
        goName = gameObject;
        UnityPlayer.UnitySendMessage(goName, "InitCallback", String.format("{\"re\":1}"));
    }

    public void doLogin() {
        Log.v("unity", "doLogin");

        // Login is posted to the UI thread, so doLogin returns before the SDK shows anything and
        // the outcome arrives later through LoginCallback.
        runOnUiThread(new Runnable() {
            public void run() {
                //启动登录的方法
                UnlockGame.getInstance().login(UnLockGameActivity.this, new UnlockGame.Callback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.v("unity", "doLoginSuccess:" + result + goName);
                        
                        // On success the SDK's result string becomes the token field, e.g. result
                        // "abc" is sent as {"re":1,"token":"abc"}.
                        UnityPlayer.UnitySendMessage(goName, "LoginCallback", String.format("{\"re\":1,\"token\":\"%s\"}", result));
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        Log.v("unity", "ErrorInfo" + error.getState());
                        // Failures send re 0 with no detail; the error state only reaches the log.
                        UnityPlayer.UnitySendMessage(goName, "LoginCallback", "{\"re\":0}");
                    }

                    // A cancelled login sends nothing to Unity, so no LoginCallback arrives in
                    // that case.
                    @Override
                    public void onCancel() {
                        Log.v("unity", "onCancel");
                    }
                });
            }
        });
    }

    /**
     * Unlike doLogin, the payment call runs on whatever thread calls doPay, without posting to the
     * UI thread.
     */
    public void doPay(
        double productPrice,
        String currencyType,
        String cpProductId,
        String productName,
        String productDes,
        String cpRoleId,
        String roleName,
        int roleLevel,
        String zoneId,
        String zoneName,
        String vipLevel,
        String accountId,
        String cpOrderId,
        String orderTokenStr,
        String extraInfo) {


        Log.v("untiy",productPrice + "==>" + currencyType + "==>");
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency code, such as "usd" in lower case, before the SDK is reached; "USD" works.
        UnlockGame.getInstance().payInApp(UnLockGameActivity.this, productPrice, Currency.getInstance(currencyType), cpProductId, productName, productDes, cpRoleId, roleName, roleLevel, zoneId, zoneName, vipLevel, accountId, cpOrderId, orderTokenStr, extraInfo, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                //支付成功
                Log.v("Unity", "PaySuccess");
                // PayCallback carries only re, with no order or product data, so Unity has to keep
                // its own record of which purchase was pending.
                UnityPlayer.UnitySendMessage(goName, "PayCallback", String.format("{\"re\":1}"));
            }

            @Override
            public void onError(ErrorInfo error) {
                //支付出错
                Log.v("Unity", "onError"+ error.getState());
                UnityPlayer.UnitySendMessage(goName, "PayCallback", String.format("{\"re\":0}"));
            }

            // As with login, a cancelled payment sends no PayCallback.
            @Override
            public void onCancel() {
                //支付取消
                Log.v("Unity", "onCancel");
            }
        });
    }




    public void doLogout() {

    }


    /**
     * Dispatches on a string code from "1" to "8"; any other code is ignored silently, and a null
     * recoderType throws NullPointerException at the first equals. Code "1" passes only zone and
     * account data, and the others also pass role data.
     */
    public void doCommit(String recoderType, String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        Log.v("Unity", "recoderType == " + recoderType);
        if (recoderType.equals("1")) {
            doCommitServerSelect(zoneId, zoneName, accountId);
        }
        else if (recoderType.equals("2")) {
            doCommitRoleCreate(zoneId, zoneName, accountId, roleId, roleName, roleLevel);
        }
        else if (recoderType.equals("3")) {
            // The order builder is registered here, before the enter report, and registered again
            // on every later code "3" report.
            InitFreeCode();
            doCommitRoleEnter(zoneId, zoneName, accountId, roleId, roleName, roleLevel);
        }
        else if (recoderType.equals("4")) {
            doCommitRoleLevelUp(zoneId, zoneName, accountId, roleId, roleName, roleLevel);
        }
        else if (recoderType.equals("5")) {
            doCommitRoleCompleteNewbie(zoneId, zoneName, accountId, roleId, roleName, roleLevel);
        }
        else if (recoderType.equals("6")) {
            doCommitRoleCompleteAllDailyTask(zoneId, zoneName, accountId, roleId, roleName, roleLevel);
        }
        else if (recoderType.equals("7")) {
            doCommitRoleJoinGameGuild(zoneId, zoneName, accountId, roleId, roleName, roleLevel);
        }
        else if (recoderType.equals("8")) {
            doCommitRoleQuit(zoneId, zoneName, accountId, roleId, roleName, roleLevel);
        }
    }

    public void doCdnExceptioCommit(String errorMessage){
        // The SDK receives Unity's message together with a fixed description string; nothing is
        // reported back to Unity.
        UnlockGame.getInstance().cdnResourcesRequestFlowError(UnLockGameActivity.this, errorMessage, "Resources downLoading Excetion");
    }

    /**
     * Server select and role create are the only reports that answer Unity with CommitCallback,
     * and only on success; their errors and cancels, and every outcome of the other reports, are
     * only logged.
     */
    public void doCommitServerSelect(String zoneId, String zoneName, String accountId)
    {
        Log.v("CoreInterface", "doCommitServerSelect");
        UnlockGame.getInstance().reportServerSelect(UnLockGameActivity.this, zoneId, zoneName, accountId, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportServerSelect Success");
                // Type is sent as the string "1" here but as the number 2 from role create. Unity
                // must accept both forms.
                UnityPlayer.UnitySendMessage(goName, "CommitCallback", String.format("{\"re\":1,\"type\":\"%s\"}","1"));
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportServerSelect ErrorInfo State:" + error.getState() + "ErrorInfo Message:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportServerSelect onCancel");
            }
        });
    }

    public void doCommitRoleCreate(String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        UnlockGame.getInstance().reportRoleCreate(UnLockGameActivity.this, zoneId, zoneName, accountId, roleId, roleName, roleLevel, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportRoleCreate Success");
                UnityPlayer.UnitySendMessage(goName, "CommitCallback", String.format("{\"re\":1,\"type\":%d}", 2));
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportRoleCreate ErrorInfo State:" + error.getState() + "ErrorInfo Message:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportRoleCreate onCancel");
            }
        });
    }

    /**
     * Role enter reports nothing back to Unity, and the order builder registered just before it
     * does not wait for this report's result.
     */
    public void doCommitRoleEnter(String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        UnlockGame.getInstance().reportRoleEnter(UnLockGameActivity.this, zoneId, zoneName, accountId, roleId, roleName, roleLevel, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportRoleEnter Success");
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportRoleEnter ErrorInfo State:" + error.getState() + "ErrorInfo Message:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportRoleEnter onCancel");
            }
        });
    }

    /**
     * The level and role are stored before the SDK call, so they are kept for later orders even if
     * the report fails. A later level-up for another role replaces both fields.
     */
    public void doCommitRoleLevelUp(String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        RoleLevel = roleLevel;
        RoleLevelRoleId = roleId;
        UnlockGame.getInstance().reportRoleLevelUp(UnLockGameActivity.this, zoneId, zoneName, accountId, roleId, roleName, roleLevel, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportRoleLevelUp onSuccess");
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportRoleLevelUp onError state" + error.getState()  + "msg:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportRoleLevelUp onCancel");
            }
        });
    }

    public void doCommitRoleCompleteNewbie(String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        UnlockGame.getInstance().reportRoleCompleteNewbie(UnLockGameActivity.this, zoneId, zoneName, accountId, roleId, roleName, roleLevel, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportRoleCompleteNewbie onSuccess");
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportRoleCompleteNewbie onError state" + error.getState()  + "msg:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportRoleCompleteNewbie onCancel");
            }
        });
    }

    public void doCommitRoleCompleteAllDailyTask(String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        UnlockGame.getInstance().reportRoleCompleteAllDailyTask(UnLockGameActivity.this, zoneId, zoneName, accountId, roleId, roleName, roleLevel, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportRoleCompleteAllDailyTask onSuccess");
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportRoleCompleteAllDailyTask onError state" + error.getState()  + "msg:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportRoleCompleteAllDailyTask onCancel");
            }
        });
    }

    public void doCommitRoleJoinGameGuild(String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        UnlockGame.getInstance().reportRoleJoinGameGuild(UnLockGameActivity.this, zoneId, zoneName, accountId, roleId, roleName, roleLevel, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportRoleJoinGameGuild onSuccess");
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportRoleJoinGameGuild onError state" + error.getState()  + "msg:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportRoleJoinGameGuild onCancel");
            }
        });
    }

    public void doCommitRoleQuit(String zoneId, String zoneName, String accountId, String roleId, String roleName, int roleLevel)
    {
        UnlockGame.getInstance().reportRoleQuit(UnLockGameActivity.this, zoneId, zoneName, accountId, roleId, roleName, roleLevel, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("unity", "reportRoleQuit onSuccess");
            }

            @Override
            public void onError(ErrorInfo error) {
                Log.v("unity", "reportRoleQuit onError state" + error.getState()  + "msg:" + error.getMsg());
            }

            @Override
            public void onCancel() {
                Log.v("unity", "reportRoleQuit onCancel");
            }
        });
    }

    public void doOpenGooglePlayStore(){
        UnlockGame.getInstance().openGooglePlayStore(UnLockGameActivity.this);
    }

    public void doGotoFansLink(String facebookPageId)
    {
        //打开FAN页面
        UnlockGame.getInstance().openFacebookPage(UnLockGameActivity.this, facebookPageId);
    }

    /**
     * The SDK builds the share link synchronously from zone, role and account data, and the link
     * is then passed to the Facebook share call.
     */
    public void doGotoShareLink(String gameId, String zoneId, String zoneName, String roleId, String roleName, int roleLevel, String accountId, String title)
    {
        //拼接分享链接
        String link = UnlockGame.getInstance().getGameInviteShareLink(this, zoneId, zoneName, roleId, roleName, roleLevel, accountId);
        //触发分享
        UnlockGame.getInstance().fbShareLink(UnLockGameActivity.this, 0, link, title, new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                 Log.v("unity", "doLoginSuccess:" + result + goName);
                // Share success and failure answer ShareFacebookLinkCallback with re 1 or 0; a
                // cancel sends nothing.
                UnityPlayer.UnitySendMessage(goName, "ShareFacebookLinkCallback", String.format("{\"re\":1}"));
            }

            @Override
            public void onError(ErrorInfo error) {
                UnityPlayer.UnitySendMessage(goName, "ShareFacebookLinkCallback", String.format("{\"re\":0}"));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Replaces the whole product table that the order builder searches, so lookups only see the
     * most recently loaded list.
     */
    public void doInitCharge(String content)
    {
        Log.v("unity", "content:" + content);
        ChargeInfo.ParseFromJson(content);
    }

    /**
     * Makes the same SDK call as doOpenGooglePlayStore.
     */
    public void GotoGooglePlay()
    {
        UnlockGame.getInstance().openGooglePlayStore(UnLockGameActivity.this);
    }

    /**
     * The listener turns a product ID into a complete OrderInfo using the ChargeInfo entry with a
     * matching ProductID, so it depends on doInitCharge having run; before that, GetChargeInfoByID
     * throws.
     */
    public void InitFreeCode()
    {
        UnlockGame.getInstance().setSubmitCpTradeSnFlow(new ISDK.SubmitCpTradeSnListener() {
            @Override
            public OrderInfo submitRequestSync(String cpProductId) {

                ChargeInfo chargeInfo = ChargeInfo.GetChargeInfoByID(cpProductId);
                if (chargeInfo == null)
                {
                    // An unknown product ID returns null to the SDK instead of an order.
                    Log.d("Unity", "product is null" + cpProductId);
                    return null;
                }

                //优先使用升级上报的等级
                int roleLevel = chargeInfo.RoleLevel;
                // Example: ChargeInfo says level 10 for role "r1" and a level-up to 15 was
                // reported for "r1", so the order uses 15; for role "r2" the order keeps 10.
                if (RoleLevel != -1 && TextUtils.equals(RoleLevelRoleId, chargeInfo.RoleID))
                    roleLevel = RoleLevel;

                // A new formatter is made on each call, and the pattern gives a 12-digit timestamp
                // to the second in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
                String timestamp = format.format(new Date(System.currentTimeMillis()));
                // Example: RoleID "r1", ServerId "s2", GoodsID "g3" and UserId "u4" give
                // UNLOCK_1_r1_s2_g3_u4_third_ followed by the 12-digit timestamp, so the same
                // fields within the same second give the same ID.
                String orderId = String.format("UNLOCK_1_%s_%s_%s_%s_third_%s", chargeInfo.RoleID, chargeInfo.ServerId, chargeInfo.GoodsID, chargeInfo.UserId, timestamp);

                // Example: RoleID "r1" and GoodsID "g3" give "r1;g3;1". The order that follows is
                // priced as ChargeInfo.Amount in USD, typed "inapp", and uses the level chosen
                // above.
                String orderToken = String.format("%s;%s;1", chargeInfo.RoleID, chargeInfo.GoodsID);
                //生成OrderInfo实例，将参数填入
                return new OrderInfo(chargeInfo.Amount, Currency.getInstance("USD"), chargeInfo.GameName,
                        chargeInfo.ServerId, chargeInfo.ServerName,
                        chargeInfo.RoleID, chargeInfo.RoleName, roleLevel, chargeInfo.GoodsID,
                        chargeInfo.GoodsName,chargeInfo.GoodsDesc,
                        chargeInfo.ProductID,chargeInfo.ProductName,"inapp",
                        orderId, orderToken);
            }
        });
    }

    /**
     * Each lifecycle override calls super first and then passes the same arguments to the SDK, so
     * the activity's own handling finishes before the SDK sees the event.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UnlockGame.getInstance().onCreate(this, bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnlockGame.getInstance().onStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnlockGame.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnlockGame.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnlockGame.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnlockGame.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnlockGame.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnlockGame.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UnlockGame.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnlockGame.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        UnlockGame.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        UnlockGame.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnlockGame.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UnlockGame.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UnlockGame.getInstance().onBackPressed(this);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        UnlockGame.getInstance().onWindowAttributesChanged(this, params);
    }

    /**
     * This override and the next three do not call the superclass version; the SDK's boolean alone
     * decides whether the touch, key-up or menu event counts as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return UnlockGame.getInstance().onTouchEvent(this, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return UnlockGame.getInstance().onKeyUp(this, keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return UnlockGame.getInstance().onCreateOptionsMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return UnlockGame.getInstance().onOptionsItemSelected(this, item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Super runs first so the view hierarchy receives the touch normally; the SDK then sees
        // every touch, and its result plays no part in the return value.
        boolean handled = super.dispatchTouchEvent(event);
        UnlockGame.getInstance().dispatchTouchEvent(this, event);
        return handled;
    }
}
