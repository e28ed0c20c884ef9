// Stand-in for the Google Play in-app billing helper (its IInAppBillingService and the Play Store are not
// served by Maven Central), kept to what the app calls. It answers unpaid.
package com.app.livideo.utils.inappbilling;

public class Purchase {
    private final String mToken;

    public Purchase(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
