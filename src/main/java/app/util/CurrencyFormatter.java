/*
 * Formats amounts as text with two decimals followed by a currency symbol, detecting the symbol
 * from the default locale when none is set. The two arrays are static lists of currency symbols.
 */
package app.util;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {

    public static final String[] currencySymbols = {
            "$", "€", "£", "¥",
            "¤", "Ar",
            "฿", "B/.", "Br", "Bs.", "Bs.F.",
            "CFA", "CHF",
            "GH₵", "¢", "c", "Ch.", "₡",
            "D", "ден", "JD", "дин", "Db", "₫",
            "Esc", "ƒ", "Ft",
            "FBu", "FCFA", "Fr", "FRw",
            "G", "gr", "₲",
            "h", "₴", "₭", "Kč", "kr", "kn",
            "MK", "ZK", "Kz", "K",
            "L", "Le",
            "E", "lp", "Ł", "ман", "M", "KM", "MT", "₥",
            "Nfk", "₦", "Nu.",
            "UM", "MOP$", "₱", "Pt.",
            "LL", "LS", "P", "руб",
            "Q", "q",
            "R", "R$", "៛", "RM", "p", "Rf.", "Rs", "SRe", "Rp", "₪",
            "Ksh", "Sh.So.", "USh",
            "S/.", "SDR", "₴", "лв", "сом", "৳", "WS$", "₮", "VT",
            "₩", "zł"
    };

    public static final String[] arabicCurrencySymbols = {
            "؋",
            "دج", ".د.ب",
            "د.ع", "د.ك",
            "ل.د",
            "د.ت",
            "د.م.",
            "د.إ",
            "ج.م.",
            "ر.ع.",
            "ر.ق",
            "ر.س"
    };

    /**
     * Null or "Default" makes formatCurrency detect and store the locale's symbol on its next
     * call.
     */
    public String defaultSymbol;

    public String detectSymbol() {
        Locale locale = Locale.getDefault();

        // A locale with only a language gets that language as its country; e.g. "it" becomes
        // it_IT, because Currency needs a country.
        if (locale.getCountry().isEmpty()) {
            locale = new Locale(locale.getLanguage(), locale.getLanguage().toUpperCase(Locale.ENGLISH));
        }

        try {
            return Currency.getInstance(locale).getSymbol();
        } catch (Exception e1) {
            e1.printStackTrace();
            String symbol = "$";
            Log.w(
                    "CurrencyUtils",
                    "ISO 3166 country non supportato: " + locale.toString() + ". Impostata valuta di default: " + symbol
            );
            return symbol;
        }
    }

    public String formatCurrency(double amount) {
        // Detection runs once, then the stored symbol is reused for every later call.
        if (this.defaultSymbol == null || this.defaultSymbol.equals("Default")) {
            this.defaultSymbol = detectSymbol();
        }
        // English format with no grouping gives a fixed layout whatever the device locale; e.g.
        // 1234.5 with symbol "€" gives "1234.50 €".
        NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
        instance.setMinimumFractionDigits(2);
        instance.setMaximumFractionDigits(2);
        instance.setGroupingUsed(false);
        return instance.format(amount) + " " + this.defaultSymbol;
    }
}
