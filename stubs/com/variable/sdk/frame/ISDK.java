package com.variable.sdk.frame;

import com.variable.sdk.frame.info.OrderInfo;

/**
 * Stand-in for the game-services SDK's interface, holding only the listener the bridge registers.
 */
public interface ISDK {
    interface SubmitCpTradeSnListener {
        OrderInfo submitRequestSync(String cpProductId);
    }
}
