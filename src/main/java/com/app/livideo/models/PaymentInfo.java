/*
 * Collects an artist's profile and payment details as plain strings: user ID, artist type,
 * description, web and social links, price, age rating, and the payout name, address and tax
 * numbers. Only userId can be read back through this class, and every other field is set-only.
 * Being Serializable, the object can be passed whole, for example as an Intent extra, and every
 * field is written out with it.
 */
package com.app.livideo.models;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    private String userId;
    private String artistType;
    private String detailInfo;
    /**
     * Website and social post fields are kept as the given text; none is checked as a URL here.
     */
    private String website;
    private String postFB;
    private String postTwitter;
    /**
     * Kept as text, so no number format is checked here.
     */
    private String preis;
    private String socialIdOther;
    /**
     * The same text flag as Artist's isAllAges.
     */
    private String isAllAges;
    private String paymentTaxName;
    private String paymentBusinessName;
    private String paymentArt;
    private String paymentNumber;
    /**
     * Street, suite, city, state and zip code are kept as separate strings, and any of them stays
     * null when not set.
     */
    private String paymentStreet;
    private String paymentSuite;
    private String paymentCity;
    private String paymentState;
    private String paymentZipCode;
    private String paymentSSNR;
    private String paymentTaxId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setArtistType(String artistType) {
        this.artistType = artistType;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPostFB(String postFB) {
        this.postFB = postFB;
    }

    public void setPostTwitter(String postTwitter) {
        this.postTwitter = postTwitter;
    }

    public void setPreis(String preis) {
        this.preis = preis;
    }

    public void setSocialIdOther(String socialIdOther) {
        this.socialIdOther = socialIdOther;
    }

    public void setIsAllAges(String isAllAges) {
        this.isAllAges = isAllAges;
    }

    public void setPaymentTaxName(String paymentTaxName) {
        this.paymentTaxName = paymentTaxName;
    }

    public void setPaymentBusinessName(String paymentBusinessName) {
        this.paymentBusinessName = paymentBusinessName;
    }

    public void setPaymentArt(String paymentArt) {
        this.paymentArt = paymentArt;
    }

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }

    public void setPaymentStreet(String paymentStreet) {
        this.paymentStreet = paymentStreet;
    }

    public void setPaymentSuite(String paymentSuite) {
        this.paymentSuite = paymentSuite;
    }

    public void setPaymentCity(String paymentCity) {
        this.paymentCity = paymentCity;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public void setPaymentZipCode(String paymentZipCode) {
        this.paymentZipCode = paymentZipCode;
    }

    public void setPaymentSSNR(String paymentSSNR) {
        this.paymentSSNR = paymentSSNR;
    }

    public void setPaymentTaxId(String paymentTaxId) {
        this.paymentTaxId = paymentTaxId;
    }
}
