/*
 * Swaps the shared UnlockGame instance, which is reachable because both classes share a package.
 * setPaid(true) installs this subclass, whose payInApp calls onSuccess with the caller's order id
 * and logs nothing. setPaid(false) installs a fresh UnlockGame, which holds no order listener.
 */
package com.variable.sdk.unlockgame;

import android.app.Activity;

import java.util.Currency;

/**
 * Test only: takes the SDK stand-in's place so that a payment comes back paid.
 */
public class PaidUnlockGame extends UnlockGame {
    public static void setPaid(boolean paid) {
        instance = paid ? new PaidUnlockGame() : new UnlockGame();
    }

    @Override
    public void payInApp(Activity activity, double productPrice, Currency currency, String cpProductId, String productName,
                         String productDes, String cpRoleId, String roleName, int roleLevel, String zoneId, String zoneName,
                         String vipLevel, String accountId, String cpOrderId, String orderTokenStr, String extraInfo,
                         Callback<String> callback) {
        callback.onSuccess(cpOrderId);
    }
}
