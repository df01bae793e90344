/*
 * Connects the game's currency purchases to Google Play In-app Billing through IabHelper.
 * requestPurchase launches a purchase flow tagged with a timestamp payload. The purchase listener
 * checks the result and that payload, then passes a good purchase to consumePurchase. The consume
 * listener matches the SKU against Globals.STORE_ITEMS and reports to game.purchaseCurrencyResult.
 * processPurchases queries owned items and consumes each one the same way. All of this depends on
 * mHelper, which dispose sets to null, and on activity results being forwarded through
 * handleActivityResult.
 */
package com.evvarel.game.skellitown.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvarel.game.skellitown.android.google.utils.IabHelper;
import com.evvarel.game.skellitown.android.google.utils.IabResult;
import com.evvarel.game.skellitown.android.google.utils.Inventory;
import com.evvarel.game.skellitown.android.google.utils.Purchase;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.PlatformResolver;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;

public class AndroidResolver extends PlatformResolver {

    private Activity activity;

    /*
     * Google's In-App Billing Class.
     */
    private IabHelper mHelper;
    /**
     * Request code given to launchPurchaseFlow, so the helper can match the returning activity
     * result to this flow.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Holds the payload of the most recent request only; a newer request overwrites it before an
     * older flow finishes.
     */
    private String payLoadStr;

    /*
     * Publisher's Android Key.
     */
    private static final String GOOGLEKEY = "YOUR_BASE64_PUBLIC_KEY";
    public SylvassGame game;

    public AndroidResolver(SylvassGame game, Context context, Activity activity) {
        this.game = game;
        this.activity = activity;
		/*
		 * Setup In-App Billing.
		 */
        mHelper = new IabHelper(context, GOOGLEKEY);

        // Setup runs asynchronously, and its outcome is only logged here.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Gdx.app.log("IAB", "IAB Setup Finished: " + result);
            }
        });

        // Checks run in order: a null purchase, a disposed helper, a failed result, then a payload
        // mismatch. Each failure reports index -1 with empty strings. Gems are reported only
        // later, from the consume listener, never from here.
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (info == null) {
                    // the purchase failed
                    game.purchaseCurrencyResult(false, "Purchase is null.", -1, "",
                            "", "", "", "");
                } else if (mHelper == null)
                    game.purchaseCurrencyResult(false, "Purchase mHelper is null.",
                            -1, "", "", "", "", "");
                else if (result.isFailure()) {
                    Gdx.app.log("IAB", "Purchase isFailure.");
                    game.purchaseCurrencyResult(false, "Purchase result isFailure.",
                            -1, "", "", "", "", "");
                } else if (!verifyDeveloperPayload(info)) {
                    // verification failed
                    Gdx.app.log("IAB", "Purchase verification failed.");
                    game.purchaseCurrencyResult(false,
                            "Purchase verification failed!", -1, "", "", "", "", "");
                } else {
                    Gdx.app.log("IAB", "Purchase successful.");

                    // Only consume the item if the purchase was successful
                    consumePurchase(info);
                }
            }
        };

        // Returns silently if the helper was disposed or the query failed. Otherwise it consumes
        // every purchase still owned, so each one is reported through the same consume listener as
        // a fresh purchase.
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {
                Gdx.app.log("IAB", "Query inventory finished.");

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null || result.isFailure())
                    return;

                // An empty purchase list means nothing is consumed and nothing is reported.
                for (int i = 0; i < inventory.getAllPurchases().size(); i++) {
                    Purchase purchase = inventory.getAllPurchases().get(i);
                    Gdx.app.log("IAB",
                            "Purchased item: " + "SKU=" + purchase.getSku()
                                    + ", Type=" + purchase.getItemType()
                                    + ", State=" + purchase.getPurchaseState()
                                    + ", OrderId=" + purchase.getOrderId());
                    consumePurchase(purchase);
                }
            }
        };

        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {

                if (result.isSuccess()) {
                    // The SKU's position in STORE_ITEMS becomes the reported index. For example, a
                    // SKU equal to STORE_ITEMS[2] reports index 2 with the 400 Gems message.
                    // Successes also pass the token, signature, order id, key and raw JSON.
                    if (purchase.getSku().equals(Globals.STORE_ITEMS[0])) {
                        Gdx.app.log("IAB", "Purchase of 100 Gems Consumed.");
                        game.purchaseCurrencyResult(true, "Successfully purchased 100 Gems!", 0,
                                purchase.getToken(),
                                purchase.getSignature(), purchase.getOrderId(), GOOGLEKEY, purchase.getOriginalJson());
                    } else if (purchase.getSku().equals(Globals.STORE_ITEMS[1])) {
                        Gdx.app.log("IAB", "Purchase of 250 Gems Consumed.");
                        game.purchaseCurrencyResult(true, "Successfully purchased 250 Gems!", 1,
                                purchase.getToken(),
                                purchase.getSignature(), purchase.getOrderId(), GOOGLEKEY, purchase.getOriginalJson());
                    } else if (purchase.getSku().equals(Globals.STORE_ITEMS[2])) {
                        Gdx.app.log("IAB", "Purchase of 400 Gems Consumed.");
                        game.purchaseCurrencyResult(true, "Successfully purchased 400 Gems!", 2,
                                purchase.getToken(),
                                purchase.getSignature(), purchase.getOrderId(), GOOGLEKEY, purchase.getOriginalJson());
                    } else if (purchase.getSku().equals(Globals.STORE_ITEMS[3])) {
                        Gdx.app.log("IAB", "Purchase of 800 Gems Consumed.");
                        game.purchaseCurrencyResult(true, "Successfully purchased 800 Gems!", 3,
                                purchase.getToken(),
                                purchase.getSignature(), purchase.getOrderId(), GOOGLEKEY, purchase.getOriginalJson());
                    } else if (purchase.getSku().equals(Globals.STORE_ITEMS[4])) {
                        Gdx.app.log("IAB", "Purchase of 2000 Gems Consumed.");
                        game.purchaseCurrencyResult(true, "Successfully purchased 2000 Gems!", 4,
                                purchase.getToken(),
                                purchase.getSignature(), purchase.getOrderId(), GOOGLEKEY, purchase.getOriginalJson());
                    } else {
                        // A consumed SKU outside the first five entries reports failure with index
                        // -1 but still passes the purchase details.
                        Gdx.app.log("IAB", "Purchase Failed! Unknown item.");
                        game.purchaseCurrencyResult(false,
                                "Purchase Failed! Unknown item.", -1,
                                purchase.getToken(),
                                purchase.getSignature(), purchase.getOrderId(), GOOGLEKEY, purchase.getOriginalJson());
                    }
                } else {
                    // A failed consume still passes the purchase details, with index -1.
                    Gdx.app.log("IAB", "Consume Failed!");
                    game.purchaseCurrencyResult(false, "Consume failed!", -1,
                            purchase.getToken(),
                            purchase.getSignature(), purchase.getOrderId(), GOOGLEKEY, purchase.getOriginalJson());
                }
            }
        };
    }

    /**
     * Consumption is asynchronous, and its result arrives in mConsumeFinishedListener. Requires
     * mHelper to be non-null.
     */
    protected void consumePurchase(Purchase purchase) {
        Gdx.app.log("IAB", "Trying to consume: " + purchase.getOrderId());
        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }

    /**
     * Compares the returned payload with the last requested one, ignoring case.
     */
    protected boolean verifyDeveloperPayload(Purchase purchase) {
        return purchase.getDeveloperPayload().equalsIgnoreCase(payLoadStr);
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

    /**
     * A fresh payload is stored before the flow launches, so the purchase listener compares
     * against this request.
     */
    public void requestPurchase(String productString) {
        Gdx.app.log("IAB", "IAB Purchase Request: " + productString);
        payLoadStr = getUniqueString();
        mHelper.launchPurchaseFlow(activity, productString, RC_REQUEST,
                mPurchaseFinishedListener, payLoadStr);
    }

    /**
     * The payload is the current time in milliseconds as decimal text, so two requests in the same
     * millisecond get equal strings.
     */
    private String getUniqueString() {
        return "" + System.currentTimeMillis();
    }

    /**
     * Passes the result to IabHelper, which ends the pending purchase flow and calls its listener.
     */
    public void handleActivityResult(int request, int response, Intent data) {
        mHelper.handleActivityResult(request, response, data);
    }

    public void processPurchases() {
        Gdx.app.log("IAB", "In processPurchase()");
        // The inventory query is posted to the activity's UI thread rather than run on the calling
        // thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

    }

    /**
     * Clearing mHelper lets the purchase and inventory listeners detect that the helper is gone.
     */
    public void dispose() {
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

}
