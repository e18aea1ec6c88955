// Stand-in for the country code picker library: shows the selected calling code; a tap opens a short list of countries.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Offers only ten countries and starts on the first, United States (+1), where the library lists
 * every country; setAutoDetectedCountry reads only the device locale, and it leaves the selection
 * unchanged when that country is not among the ten.
 */
public class CountryCodePicker extends TextView {
    private static final String[][] COUNTRIES = {
            {"US", "United States", "1"}, {"CA", "Canada", "1"}, {"GB", "United Kingdom", "44"},
            {"IN", "India", "91"}, {"AU", "Australia", "61"}, {"DE", "Germany", "49"}, {"FR", "France", "33"},
            {"MX", "Mexico", "52"}, {"PH", "Philippines", "63"}, {"NG", "Nigeria", "234"}};
    private String[] selected = COUNTRIES[0];
    private boolean showCloseIcon = true;
    private boolean showNameCode = true;
    private boolean dialogShowsPhoneCode = true;
    private OnCountryChangeListener listener;

    public interface OnCountryChangeListener {

        void onCountrySelected();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showDialog());
        select(selected);
    }

    public void showCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
    }

    // This stand-in has no flags to show.
    public void showFlag(boolean showFlag) {
    }

    public void showNameCode(boolean showNameCode) {
        this.showNameCode = showNameCode;
        select(selected);
    }

    public void setCcpDialogShowPhoneCode(boolean showPhoneCode) {
        dialogShowsPhoneCode = showPhoneCode;
    }

    public void setAutoDetectedCountry(boolean autoDetect) {
        for (String[] country : COUNTRIES) {
            if (autoDetect && country[0].equals(Locale.getDefault().getCountry())) {
                select(country);
                return;
            }
        }
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected[2];
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    private void select(String[] country) {
        selected = country;
        setText(showNameCode ? "(" + country[0] + ") +" + country[2] : "+" + country[2]);
    }

    private void showDialog() {
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = COUNTRIES[i][1] + (dialogShowsPhoneCode ? " (+" + COUNTRIES[i][2] + ")" : "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("Select a country")
                .setItems(names, (dialog, which) -> {
                    select(COUNTRIES[which]);
                    if (listener != null) {
                        listener.onCountrySelected();
                    }
                });
        if (showCloseIcon) {
            builder.setNegativeButton("Close", null);
        }
        builder.show();
    }
}
