// Stand-in for the Google Play in-app billing helper (its IInAppBillingService and the Play Store are not
// served by Maven Central), kept to what the app calls. It answers unpaid.
package com.app.livideo.utils.inappbilling;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabConstants.BILLING_RESPONSE_RESULT_OK;
    }

    public String getMessage() {
        return mMessage;
    }
}
