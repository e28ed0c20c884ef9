/*
 * Spinner adapter that relabels the stock single-TextView rows with each Country's name and
 * dialling code, both in the closed spinner and in its drop-down list.
 */
package com.app.livideo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.livideo.models.Country;

/**
 * Spinner adapter for the country list, showing each country as "Name (+code)".
 * AsyncPhoneInitTask fills it.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setCountryText(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setCountryText(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast holds because both built-in Android layouts are a bare TextView. The text is set
     * after super has filled it, so it replaces the default toString label; a name "Chile" with
     * code string "+56" shows "Chile (+56)".
     */
    private View setCountryText(View view, int position) {
        Country country = getItem(position);
        ((TextView) view).setText(country.getName() + " (" + country.getCountryCodeStr() + ")");
        return view;
    }
}
