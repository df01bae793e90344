/*
 * Stand-in for Google Play In-app Billing v3's Inventory (the purchases the billing service knows of), which is
 * not part of this project. With no billing service behind it, it holds no purchase.
 */
package com.evvarel.game.skellitown.android.google.utils;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
