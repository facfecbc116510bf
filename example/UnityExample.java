/*
 * Runs the bridge activity the way the game would, in a fixed order: doInit first so later answers
 * go to GameManager, then the product list, sign-in, two reports and a payment. The order listener
 * is still unset after the product list and is registered by the type 3 report, so that report has
 * to come before the order request.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.mirator.mmorpg.mobile.game.UnLockGameActivity;
import com.variable.sdk.unlockgame.UnlockGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: has Android (Robolectric) launch this package's launcher activity, makes the
 * calls that the game's scripts make, asks for an order as the SDK would, and prints each message
 * that reaches Unity and the order. Run with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void play() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast holds only if the manifest's launcher is UnLockGameActivity; setup() brings the
        // activity to resumed before any call is made.
        UnLockGameActivity game = (UnLockGameActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        game.doInit("GameManager");
        // Single quotes are turned into double quotes to make valid JSON.
        game.doInitCharge(("[{'GameName':'Rift','ServerId':'s1','ServerName':'North','RoleID':'r7','RoleName':'Hero',"
                + "'RoleLevel':10,'UserId':'u1','GoodsID':'g1','Amount':4.99,'Currecy':'USD','GoodsName':'60 gems',"
                + "'ProductID':'rift.gems60','ProductName':'Gem pouch'},"
                + "{'GameName':'Rift','ServerId':'s1','ServerName':'North','RoleID':'r7','RoleName':'Hero',"
                + "'RoleLevel':10,'UserId':'u1','GoodsID':'g2','Amount':19.99,'Currecy':'USD','GoodsName':'300 gems',"
                + "'ProductID':'rift.gems300','ProductName':'Gem chest'}]").replace('\'', '"'));
        game.doLogin();
        game.doCommit("1", "s1", "North", "u1", "", "", 0);
        game.doCommit("3", "s1", "North", "u1", "r7", "Hero", 10);
        // UnlockGame's payInApp answers with onError, so Unity receives PayCallback {"re":0}.
        game.doPay(4.99, "USD", "rift.gems60", "Gem pouch", "60 gems", "r7", "Hero", 10, "s1", "North", "0", "u1",
                "order-1", "r7;g1;1", "");
        // Builds the order from the rift.gems300 entry; a ProductID absent from the list gives
        // null.
        Object order = UnlockGame.getInstance().getSubmitCpTradeSnFlow().submitRequestSync("rift.gems300");

        // UnityPlayer here only logs, writing each message under this tag as object.method
        // payload.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("to Unity: " + item.msg);
        }
        System.out.println("order: " + new Gson().toJson(order));
    }
}
