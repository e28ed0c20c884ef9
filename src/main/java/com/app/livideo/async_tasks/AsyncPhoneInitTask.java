/*
 * Builds the country list off the UI thread in doInBackground, then in onPostExecute on the UI
 * thread fills the adapter, selects the row matching the device region and sets the phone hint.
 * The adapter, spinner and phone field are touched only in onPostExecute. The region from
 * getDeviceRegion is compared against each country's ISO code, so both sides must use the same
 * upper-case two-letter form.
 */
package com.app.livideo.async_tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.livideo.adapters.CountryAdapter;
import com.app.livideo.models.Country;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Builds the list of countries libphonenumber knows on a background thread, puts it in the
 * adapter, selects the device's country in the spinner and shows an example number of that
 * country as the phone field's hint.
 */
public class AsyncPhoneInitTask extends AsyncTask<Void, Void, ArrayList<Country>> {

    private final Context mContext;
    private final CountryAdapter mAdapter;
    private final Spinner mSpinner;
    private final EditText mPhoneEditText;
    /**
     * One libphonenumber instance serves both the background step and the UI step.
     */
    private final PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();

    public AsyncPhoneInitTask(Context context, CountryAdapter adapter, Spinner spinner, EditText phoneEditText) {
        mContext = context;
        mAdapter = adapter;
        mSpinner = spinner;
        mPhoneEditText = phoneEditText;
    }

    @Override
    protected ArrayList<Country> doInBackground(Void... params) {
        ArrayList<Country> countries = new ArrayList<>();
        for (String region : mPhoneNumberUtil.getSupportedRegions()) {
            // A Locale with an empty language and only a region gives the country name in the
            // device's default language.
            countries.add(new Country(new Locale("", region).getDisplayCountry(), region,
                    mPhoneNumberUtil.getCountryCodeForRegion(region)));
        }
        // A Collator orders names by the default locale's rules, so accented names sort beside
        // their plain letters rather than after Z as plain String comparison would place them.
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country lhs, Country rhs) {
                return collator.compare(lhs.getName(), rhs.getName());
            }
        });
        return countries;
    }

    @Override
    protected void onPostExecute(ArrayList<Country> countries) {
        // The selection below uses list index i as the spinner position, which matches only if the
        // adapter held no rows before this addAll.
        mAdapter.addAll(countries);

        String region = getDeviceRegion();
        // If no supported country matches the region, no row is selected and the hint is left as
        // it was.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCountryISO().equals(region)) {
                mSpinner.setSelection(i);
                // This is reached only for a region from getSupportedRegions, so the example
                // number is asked for a region the library supports.
                mPhoneEditText.setHint(mPhoneNumberUtil.format(mPhoneNumberUtil.getExampleNumber(region),
                        PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
                break;
            }
        }
    }

    /**
     * The country of the mobile network, else of the SIM, else of the default locale, as an
     * upper-case ISO region code.
     */
    private String getDeviceRegion() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephonyManager.getNetworkCountryIso();
        if (region == null || region.isEmpty()) {
            region = telephonyManager.getSimCountryIso();
        }
        if (region == null || region.isEmpty()) {
            region = Locale.getDefault().getCountry();
        }
        // The network and SIM codes come back lower case, for example "us", which becomes "US" to
        // match the library's region codes; Locale.US keeps locale-specific case rules from
        // changing the letters.
        return region.toUpperCase(Locale.US);
    }
}
