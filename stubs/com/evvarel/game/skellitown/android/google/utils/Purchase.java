/*
 * Stand-in for Google Play In-app Billing v3's Purchase (one purchase made through the billing service), which
 * is not part of this project. The stand-in billing service makes none.
 */
package com.evvarel.game.skellitown.android.google.utils;

public class Purchase {

    protected String itemType;
    protected String orderId;
    protected String sku;
    protected int purchaseState;
    protected String developerPayload;
    protected String token;
    protected String originalJson;
    protected String signature;

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
