package com.app.livideo.models;

/**
 * A spinner item: a country's name, ISO region code ("US") and calling code (1).
 */
public class Country {
    private String name;
    private String countryISO;
    private int countryCode;

    public Country(String name, String countryISO, int countryCode) {
        this.name = name;
        this.countryISO = countryISO;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public int getCountryCode() {
        return countryCode;
    }

    /**
     * The calling code with its plus sign, e.g. "+1".
     */
    public String getCountryCodeStr() {
        return "+" + countryCode;
    }
}
