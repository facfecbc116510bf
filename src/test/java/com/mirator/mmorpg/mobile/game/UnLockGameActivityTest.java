/*
 * Exercises the Unity-to-SDK bridge activity under Robolectric by starting whatever activity the
 * manifest names as launcher and casting it to UnLockGameActivity. Results are read back through
 * two log tags: messages meant for Unity appear under UnityPlayer as "object.method payload", and
 * each SDK call or forwarded event appears under UnlockGame. The UnlockGame instance is static and
 * shared, so each setup clears its order listener and the payment test restores the unpaid
 * instance in a finally block. Product lists are loaded as JSON text, and the tests find the order
 * listener set only after a type 3 commit.
 */
package com.mirator.mmorpg.mobile.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.variable.sdk.frame.info.OrderInfo;
import com.variable.sdk.unlockgame.PaidUnlockGame;
import com.variable.sdk.unlockgame.UnlockGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnLockGameActivityTest {
    /**
     * Kept so a test can drive further lifecycle steps, from pause through destroy, on the same
     * activity.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The same object as controller.get(); the cast throws ClassCastException if the launcher is
     * another class.
     */
    private UnLockGameActivity game;

    /** Launches the activity that the package manager names as this package's launcher. */
    @Before
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the SDK has already
        // logged onCreate, onStart and onResume when a test body begins.
        controller = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup();
        game = (UnLockGameActivity) controller.get();
        // Clears an order listener that an earlier test may have registered on the shared static
        // instance, so the assertNull before the type 3 commit does not depend on test order.
        UnlockGame.getInstance().setSubmitCpTradeSnFlow(null);
    }

    /**
     * Returns the message text of every log entry under the tag, in the order logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been sent to Unity yet.
     */
    private static String lastToUnity() {
        List<String> messages = logs("UnityPlayer");
        return messages.get(messages.size() - 1);
    }

    /**
     * Writes one product entry with single quotes and then turns them into double quotes to get
     * JSON; %s prints the amount through Double.toString, so 4.99 appears unquoted as 4.99.
     */
    private static String product(String productId, String goodsId, double amount) {
        return String.format("{'GameName':'Rift','ServerId':'s1','ServerName':'North','RoleID':'r7','RoleName':'Hero',"
                + "'RoleLevel':10,'UserId':'u1','GoodsID':'%s','Amount':%s,'Currecy':'EUR','GoodsName':'Gems %s',"
                + "'GoodsDesc':'d','ProductID':'%s','ProductName':'Pack %s'}", goodsId, amount, goodsId, productId, goodsId)
                .replace('\'', '"');
    }

    @Test
    public void startShowsUnityPlayerAndForwardsLifecycleToSdk() {
        // The manifest's application class must be UnLockGameSDKApplaction, and the first child of
        // the content frame must be the Unity view.
        assertTrue(game.getApplication() instanceof UnLockGameSDKApplaction);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // After setup this drives pause, save, stop, restart and a second resume before the final
        // pause, stop and destroy; each step must reach the SDK once, in this order.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume().pause().stop().destroy();
        List<String> lifecycle = logs("UnlockGame");
        // Window focus and options-menu events also land under this tag while the activity is
        // shown; they are removed so that only lifecycle steps remain, compared as an exact
        // sequence.
        lifecycle.removeIf(event -> event.startsWith("onWindow") || event.startsWith("onCreateOptionsMenu"));
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onSaveInstanceState", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), lifecycle);
    }

    @Test
    public void windowKeyTouchMenuResultAndPermissionEventsReachSdk() {
        controller.newIntent(new Intent()).configurationChange(new Configuration()).windowFocusChanged(true);
        // RESULT_OK is -1, which gives the expected log "onActivityResult 3 -1".
        game.onActivityResult(3, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        game.dispatchTouchEvent(touch);
        assertFalse(game.onTouchEvent(touch));
        assertFalse(game.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // KEYCODE_BACK is 4, which gives "onKeyUp 4".
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        game.onBackPressed();
        // containsAll checks presence only, not order or count; onCreateOptionsMenu is expected
        // even though no call above names it.
        assertTrue(logs("UnlockGame").containsAll(List.of("onNewIntent", "onConfigurationChanged",
                "onWindowFocusChanged true", "onActivityResult 3 -1", "onRequestPermissionsResult 7", "onTouchEvent",
                "dispatchTouchEvent", "onKeyUp 4", "onCreateOptionsMenu", "onOptionsItemSelected", "onBackPressed")));
    }

    @Test
    public void initNamesTheReceiverOfLaterCallbacks() {
        game.doLogin();
        // Before doInit, callbacks go to the object "Main Camera"; doInit changes the receiver and
        // answers InitCallback with {"re":1} to the new name.
        assertTrue(lastToUnity().startsWith("Main Camera.LoginCallback "));
        game.doInit("GameManager");
        assertEquals("GameManager.InitCallback {\"re\":1}", lastToUnity());
        game.doLogin();
        assertTrue(lastToUnity().startsWith("GameManager.LoginCallback "));
    }

    @Test
    public void loginSendsTheTokenOfTheSignIn() {
        game.doLogin();
        // 36 hex digits and hyphens is the form of UUID.toString(), which UnlockGame's login hands
        // back as the token.
        assertTrue(lastToUnity().matches("Main Camera\\.LoginCallback \\{\"re\":1,\"token\":\"[0-9a-f-]{36}\"\\}"));
    }

    @Test
    public void payAnswersUnpaidPaidAndRejectsUnknownCurrency() {
        // UnlockGame's payInApp calls onError, which reaches Unity as {"re":0}.
        game.doPay(4.99, "USD", "gems60", "Pack", "d", "r7", "Hero", 10, "s1", "North", "0", "u1", "o1", "r7;g1;1", "");
        assertEquals("Main Camera.PayCallback {\"re\":0}", lastToUnity());
        // Swaps the shared instance for one whose payInApp calls onSuccess; the finally block puts
        // an unpaid instance back even if the call throws, so later tests are not paid.
        PaidUnlockGame.setPaid(true);
        try {
            game.doPay(4.99, "USD", "gems60", "Pack", "d", "r7", "Hero", 10, "s1", "North", "0", "u1", "o2", "r7;g1;1", "");
        } finally {
            PaidUnlockGame.setPaid(false);
        }
        assertEquals("Main Camera.PayCallback {\"re\":1}", lastToUnity());
        try {
            // An unknown code must throw IllegalArgumentException before the SDK is reached; the
            // AssertionError on the next line is not caught by the catch, so a pay that goes
            // through fails the test.
            game.doPay(4.99, "DOLLAR", "gems60", "Pack", "d", "r7", "Hero", 10, "s1", "North", "0", "u1", "o3", "", "");
            throw new AssertionError("no ISO 4217 code, yet paid");
        } catch (IllegalArgumentException expected) {
            // Exactly one payInApp log: o1 was logged by UnlockGame, o2 went to PaidUnlockGame,
            // whose payInApp does not log, and o3 never reached the SDK.
            assertEquals(1, logs("UnlockGame").stream().filter(m -> m.startsWith("payInApp")).count());
        }
    }

    @Test
    public void eachReportTypeReachesTheSdkAndOnlyServerSelectAndRoleCreateAnswer() {
        game.doCommit("1", "s1", "North", "u1", "r7", "Hero", 10);
        // Type 1 echoes its type as the string "1", while type 2 answers with the number 2.
        assertEquals("Main Camera.CommitCallback {\"re\":1,\"type\":\"1\"}", lastToUnity());
        game.doCommit("2", "s1", "North", "u1", "r7", "Hero", 10);
        assertEquals("Main Camera.CommitCallback {\"re\":1,\"type\":2}", lastToUnity());
        for (String type : new String[] {"3", "4", "5", "6", "7", "8", "9"}) {
            game.doCommit(type, "s1", "North", "u1", "r7", "Hero", 10);
        }
        // Only the two answers above reach Unity; types 3 to 9 send nothing back.
        assertEquals(2, logs("UnityPlayer").size());
        List<String> reports = logs("UnlockGame");
        // Nine commits yield eight reports, so one of the types 3 to 9 sends none; each report
        // carries server, name and user, and role reports add role id, name and level.
        reports.removeIf(message -> !message.startsWith("report"));
        assertEquals(List.of("reportServerSelect s1 North u1", "reportRoleCreate s1 North u1 r7 Hero 10",
                "reportRoleEnter s1 North u1 r7 Hero 10", "reportRoleLevelUp s1 North u1 r7 Hero 10",
                "reportRoleCompleteNewbie s1 North u1 r7 Hero 10", "reportRoleCompleteAllDailyTask s1 North u1 r7 Hero 10",
                "reportRoleJoinGameGuild s1 North u1 r7 Hero 10", "reportRoleQuit s1 North u1 r7 Hero 10"), reports);
    }

    @Test
    public void cdnErrorReachesSdkWithTheFixedDescription() {
        // The bridge adds the fixed description "Resources downLoading Excetion" after the given
        // message.
        game.doCdnExceptioCommit("timeout on bundle 3");
        assertTrue(logs("UnlockGame").contains(
                "cdnResourcesRequestFlowError timeout on bundle 3 Resources downLoading Excetion"));
    }

    @Test
    public void roleEnterRegistersTheOrderListenerThatBuildsOrdersFromTheProductList() {
        game.doInitCharge("[" + product("gems60", "g1", 4.99) + "," + product("gems300", "g2", 19.99) + "]");
        // Loading products alone registers no listener; the order flow appears only after the type
        // 3 commit.
        assertNull(UnlockGame.getInstance().getSubmitCpTradeSnFlow());
        game.doCommit("3", "s1", "North", "u1", "r7", "Hero", 10);
        OrderInfo order = UnlockGame.getInstance().getSubmitCpTradeSnFlow().submitRequestSync("gems300");
        // The amount and the other fields come from the entry whose ProductID matches, here the
        // second one; delta 0 demands exact equality.
        assertEquals(19.99, order.amount, 0);
        // USD, although product() writes EUR under Currecy, so the order's currency is not taken
        // from that key.
        assertEquals("USD", order.currency.getCurrencyCode());
        // productType is "inapp", and orderToken is roleId;goodsId;1, here r7;g2;1.
        assertEquals(List.of("Rift", "s1", "North", "r7", "Hero", "g2", "Gems g2", "d", "gems300", "Pack g2", "inapp",
                "r7;g2;1"), List.of(order.gameName, order.serverId, order.serverName, order.roleId, order.roleName,
                order.goodsId, order.goodsName, order.goodsDesc, order.productId, order.productName, order.productType,
                order.orderToken));
        // orderId joins UNLOCK_1, role r7, server s1, goods g2 and user u1, then _third_ and
        // twelve digits.
        assertTrue(order.orderId.matches("UNLOCK_1_r7_s1_g2_u1_third_\\d{12}"));
        assertEquals(10, order.roleLevel);
        // A product id absent from the list yields null rather than an exception.
        assertNull(UnlockGame.getInstance().getSubmitCpTradeSnFlow().submitRequestSync("gems999"));

        // A type 4 commit with level 11 updates the level the listener uses, so an order made
        // afterwards carries 11.
        game.doCommit("4", "s1", "North", "u1", "r7", "Hero", 11);
        assertEquals(11, UnlockGame.getInstance().getSubmitCpTradeSnFlow().submitRequestSync("gems60").roleLevel);
    }

    @Test
    public void newProductListReplacesTheOldAndFirstMatchWins() {
        game.doInitCharge("[" + product("gems60", "g1", 4.99) + "]");
        // The second list replaces the first entirely, and for the duplicate gems300 the earlier
        // entry, g2, is returned.
        game.doInitCharge("[" + product("gems300", "g2", 19.99) + "," + product("gems300", "g3", 29.99) + "]");
        assertNull(ChargeInfo.GetChargeInfoByID("gems60"));
        assertEquals("g2", ChargeInfo.GetChargeInfoByID("gems300").GoodsID);
    }

    @Test
    public void storeAndFanPagesOpenThisAppAndThePage() {
        // The store URI is built from the package name, so it names this app's own id.
        Uri store = Uri.parse("market://details?id=com.mirator.mmorpg.mobile.game");
        game.doOpenGooglePlayStore();
        assertEquals(store, shadowOf(game).getNextStartedActivity().getData());
        // GotoGooglePlay must open the same store page as doOpenGooglePlayStore.
        game.GotoGooglePlay();
        assertEquals(store, shadowOf(game).getNextStartedActivity().getData());
        game.doGotoFansLink("riftgame");
        // The page id is appended to the Facebook base URL.
        assertEquals(Uri.parse("https://www.facebook.com/riftgame"), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void shareBuildsTheInviteLinkFromTheValuesAndAnswers() {
        game.doGotoShareLink("rift", "s1", "North", "r7", "Hero", 10, "u1", "Join me");
        // The started activity is a chooser; the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT, with the link in EXTRA_TEXT and the title in EXTRA_SUBJECT.
        Intent shared = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri link = Uri.parse(shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.mirator.mmorpg.mobile.game", link.getQueryParameter("id"));
        // Role level 10 arrives as the query string "10".
        assertEquals(List.of("s1", "North", "r7", "Hero", "10", "u1"), List.of(link.getQueryParameter("zoneId"),
                link.getQueryParameter("zoneName"), link.getQueryParameter("roleId"), link.getQueryParameter("roleName"),
                link.getQueryParameter("roleLevel"), link.getQueryParameter("accountId")));
        assertEquals("Join me", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // Unity gets {"re":1} once the share callback reports success.
        assertEquals("Main Camera.ShareFacebookLinkCallback {\"re\":1}", lastToUnity());
    }
}
