/*
 * Reads the "Info" object of a payment response into a PaymentInfo by copying twenty string fields
 * one to one. When the string does not parse or has no "Info", a freshly constructed PaymentInfo
 * is returned instead of null.
 */
package com.app.livideo.models.translators;

import com.app.livideo.models.PaymentInfo;
import com.app.livideo.utils.JSONHelper;

import org.json.JSONObject;

public class PaymentInfoTranslator {
    public static PaymentInfo getPaymentInfo(String jsonResponse) {
        PaymentInfo paymentInfo = new PaymentInfo();
        try {
            JSONObject jsonPaymentInfo = new JSONObject(jsonResponse);
            if(JSONHelper.containsKey(jsonPaymentInfo, "Info")) {
                JSONObject infoObject = JSONHelper.getJSONObject(jsonPaymentInfo,"Info");
                // The assignment happens only after getPaymentInfoObject returns. If it throws,
                // the caller gets the empty object from the start, never a half-filled one.
                paymentInfo = getPaymentInfoObject(infoObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentInfo;
    }

    /**
     * Keys are case-sensitive, and several differ from the setter names. "PName" feeds
     * setPaymentTaxName, "pArt" starts with a lower-case p, and "PSSNr" feeds setPaymentSSNR. Any
     * key changed here must match the response spelling exactly.
     */
    private static PaymentInfo getPaymentInfoObject(JSONObject obj) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setUserId(JSONHelper.getString(obj,"UserID"));
        paymentInfo.setArtistType(JSONHelper.getString(obj,"ArtistType"));
        paymentInfo.setDetailInfo(JSONHelper.getString(obj,"DetailInfo"));
        paymentInfo.setWebsite(JSONHelper.getString(obj,"Website"));
        paymentInfo.setPostFB(JSONHelper.getString(obj,"PostFB"));
        paymentInfo.setPostTwitter(JSONHelper.getString(obj,"PostTwitter"));
        paymentInfo.setPreis(JSONHelper.getString(obj,"Preis"));
        paymentInfo.setSocialIdOther(JSONHelper.getString(obj,"SocialIDOther"));
        paymentInfo.setIsAllAges(JSONHelper.getString(obj,"isAllAges"));
        paymentInfo.setPaymentTaxName(JSONHelper.getString(obj,"PName"));
        paymentInfo.setPaymentBusinessName(JSONHelper.getString(obj,"PBusinessName"));
        paymentInfo.setPaymentArt(JSONHelper.getString(obj,"pArt"));
        paymentInfo.setPaymentNumber(JSONHelper.getString(obj,"PNumber"));
        paymentInfo.setPaymentStreet(JSONHelper.getString(obj,"PStreet"));
        paymentInfo.setPaymentSuite(JSONHelper.getString(obj,"PSuite"));
        paymentInfo.setPaymentCity(JSONHelper.getString(obj,"PCity"));
        paymentInfo.setPaymentState(JSONHelper.getString(obj,"PState"));
        paymentInfo.setPaymentZipCode(JSONHelper.getString(obj,"PZipCode"));
        paymentInfo.setPaymentSSNR(JSONHelper.getString(obj,"PSSNr"));
        paymentInfo.setPaymentTaxId(JSONHelper.getString(obj,"PTaxID"));
        return paymentInfo;
    }
}
