/*
 * Defines light-related units, each with a symbol, a string resource for its full name, an SI flag
 * and the string resources of the quantities it measures. Several units pass the same quantity
 * resource, such as LUX, FOOT_CANDLE, PHOT and NOX, so matching on quantityResIds finds
 * alternative units for one quantity.
 */
package app.lighting2;

import androidx.annotation.StringRes;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Unità di misura e simboli per le grandezze del campo.
 */
public enum LightUnit {

    LUX("lx", R.string.lux_esteso, true, R.string.illuminamento_quantity),
    CANDELA("cd", R.string.candela, true, R.string.intensita_luminosa),

    LUMEN("lm", R.string.lumen_esteso, true, R.string.flusso_luminoso),
    WATT("W", R.string.watt_esteso, true, R.string.potenza),
    EFF_LUMINOSA("lm/W", R.string.lumen_watt_esteso, false, R.string.efficienza_luminosa2),

    NIT("nit", R.string.nit_esteso, false, R.string.luminanza),
    STILB("stilb", R.string.stilb_esteso, false, R.string.luminanza),
    LAMBERT("L", R.string.lambert_esteso, false, R.string.luminanza),
    FOOT_LAMBERT("fL", R.string.foot_lambert_esteso, false, R.string.luminanza),

    FOOT_CANDLE("fc", R.string.footcandle, false, R.string.illuminamento_quantity),
    PHOT("ph", R.string.phot_esteso, false, R.string.illuminamento_quantity),
    NOX("nox", R.string.unit_nox, false, R.string.illuminamento_quantity),

    /**
     * Listed as a unit although it has no SI flag and its symbol is the index name itself.
     */
    CRI("CRI", R.string.cri_esteso, false, R.string.cri_quantity),
    KELVIN("K", R.string.kelvin_esteso, true, R.string.temperatura_colore),
    STERADIANTE("sr", R.string.steradiante_esteso, true, R.string.angolo_solido);


    public final String symbol;
    @StringRes public final int nameRes;
    /**
     * Filled from the constructor's varargs, so a unit could list several quantities; each
     * constant here passes exactly one.
     */
    @StringRes public final int[] quantityResIds;

    /**
     * True only for LUX, CANDELA, LUMEN, WATT, KELVIN and STERADIANTE.
     */
    public final boolean isSi;

    // Private constructor
    LightUnit(String symbol, @StringRes int nameRes, boolean isSi, @StringRes int...quantityResIds) {

        // Each field is assigned exactly once, so the assignment order, which differs from the
        // parameter order, has no effect.
        this.nameRes = nameRes;
        this.symbol = symbol;
        this.quantityResIds = quantityResIds;
        this.isSi = isSi;
    }

}
