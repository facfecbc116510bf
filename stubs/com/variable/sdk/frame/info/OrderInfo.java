package com.variable.sdk.frame.info;

import java.util.Currency;

/**
 * Stand-in for the game-services SDK's order: keeps what it is given, readable.
 */
public class OrderInfo {
    public final double amount;
    public final Currency currency;
    public final String gameName, serverId, serverName, roleId, roleName;
    public final int roleLevel;
    public final String goodsId, goodsName, goodsDesc, productId, productName, productType, orderId, orderToken;

    public OrderInfo(double amount, Currency currency, String gameName, String serverId, String serverName,
                     String roleId, String roleName, int roleLevel, String goodsId, String goodsName, String goodsDesc,
                     String productId, String productName, String productType, String orderId, String orderToken) {
        this.amount = amount;
        this.currency = currency;
        this.gameName = gameName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.orderId = orderId;
        this.orderToken = orderToken;
    }
}
