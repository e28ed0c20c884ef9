// Stand-in for the Google Play in-app billing helper (its IInAppBillingService and the Play Store are not
// served by Maven Central), kept to what the app calls. It answers unpaid.
package com.app.livideo.utils.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Setup succeeds. No purchase can be made: the purchase flow ends with a failed IabResult, unless
 * a test has set the purchase to hand back with setTestPurchaseResult. Answers come on the main
 * thread, as the real helper's do, and none comes after dispose.
 */
public class IabHelper implements IabConstants {
    private static Purchase sTestPurchase;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only (nothing in src/main calls it): the purchase the next purchase flows return; null for none. */
    public static void setTestPurchaseResult(Purchase purchase) {
        sTestPurchase = purchase;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        final Purchase purchase = sTestPurchase;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null)
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                else
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"), null);
            }
        });
    }

    /** No purchase activity is started, so no result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
