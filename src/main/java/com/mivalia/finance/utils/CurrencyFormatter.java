/*
 * Formats amounts as currency text: BDT goes through one shared formatter built for the en-BD
 * locale with its symbol replaced by the taka sign, and other codes get a new formatter for a
 * matching locale on every call.
 */
package com.mivalia.finance.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormatter {

    private static final NumberFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(new Locale("en", "BD"));

    private static final String TAKA_SYMBOL = "\u09F3";  // ৳ unicode

    static {
        // Set custom symbol
        DecimalFormat df = (DecimalFormat) format;
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setCurrencySymbol(TAKA_SYMBOL);
        df.setDecimalFormatSymbols(symbols);
    }

    /**
     * Always formats as BDT with the custom symbol, whatever the device locale is.
     */
    public static String format(double amount) {
        return format.format(amount);
    }

    public static String format(double amount, String currencyCode) {
        if ("BDT".equals(currencyCode)) {
            return format.format(amount);
        }
        Locale locale;
        // Codes other than the four listed use US formatting, so for example "JPY" prints with a
        // dollar sign.
        switch (currencyCode) {
            case "USD": locale = Locale.US; break;
            case "EUR": locale = Locale.GERMANY; break;
            case "GBP": locale = Locale.UK; break;
            case "INR": locale = new Locale("en", "IN"); break;
            default:    locale = Locale.US; break;
        }
        NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
        return fmt.format(amount);
    }
}
