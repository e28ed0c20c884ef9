/*
 * Payment info passes only when it exists and carries a non-empty user ID; its other fields are
 * not checked.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.PaymentInfo;
import com.app.livideo.utils.TextUtils;

public class PaymentInfoValidator {

    public static boolean isValid(PaymentInfo mPaymentInfo) {
        return mPaymentInfo != null && !TextUtils.isNullOrEmpty(mPaymentInfo.getUserId());
    }
}
