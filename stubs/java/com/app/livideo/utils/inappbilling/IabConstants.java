// Stand-in for the Google Play in-app billing helper (its IInAppBillingService and the Play Store are not
// served by Maven Central), kept to what the app calls. It answers unpaid.
package com.app.livideo.utils.inappbilling;

public interface IabConstants {
    int BILLING_RESPONSE_RESULT_OK = 0;
    int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
}
