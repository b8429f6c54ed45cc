/*
 * Reference table of luminous efficacy: each entry pairs a name resource with two display strings,
 * an efficacy value or range and the matching share of the MASSIMA_EFFICACIA figure. Both are
 * text, so ranges such as "4.5-150" stay unsplit and nothing is computed here.
 */
package app.lighting2

import it.ettoregallina.calcoliilluminotecnici.huawei.R

enum class LuminousEfficacy(
    val nameRes: Int,
    val efficacyRange: String,
    val percentRange: String
) {
    CANDELA(R.string.cand, "0.3", "0.04%"),
    LAMP_GAS(R.string.lamp_gas, "1-2", "0.15-0.3%"),
    TUNG_INC_100(R.string.tung_incand_100w, "13.8", "2%"),
    TUNG_INC_200(R.string.tung_incand_200w, "15.2", "2.2%"),
    ALOGENA_100(R.string.alogena_100, "16.7", "2.4%"),
    ALOGENA_200(R.string.alogena_200, "17.6", "2.6%"),
    ALOGENA_500(R.string.alogena_500, "19.8", "2.9%"),
    TUNG_INC_5W_120(R.string.tung_incand_5w_120v, "5", "0.7%"),
    TUNG_INC_40W_120(R.string.tung_incand_40w_120v, "12.6", "1.8%"),
    TUNG_INC_100W_120(R.string.tung_incand_100w_120v, "17.5", "2.6%"),
    ALOGENA_QUARZO(R.string.alogena_quarzo, "24", "3.5%"),
    FOTOGRAFICA(R.string.fotografica, "35", "5.1%"),
    LED_BIANCO(R.string.led_bianco, "4.5-150", "0.66-22%"),
    LED_4(R.string.led_4, "58.5-82.9", "8.6-12%"),
    LED_5(R.string.led_5, "101.9", "14.9%"),
    LED_6(R.string.led_6, "55.1-81.9", "8.1-12%"),
    LED_7_PAR20(R.string.led_7_par20, "28.6", "4.2%"),
    LED_7_PAR30(R.string.led_7_par30, "60", "8.8%"),
    LED_8(R.string.led_8, "69-93.1", "10.1-13.6%"),
    XENO(R.string.xeno, "30-50", "4.4-7.3%"),
    XENO_MERCURIO(R.string.xeno_mercurio, "50-55", "7.3-8%"),
    MERCURIO_ALTA_PRESSIONE(R.string.mercurio_alta_press, "30-78", "4.4-11.4%"),
    FLUOR_COMPATTA(R.string.fluorescente_compatta, "46-75", "8-11.45%"),
    TUBO_T5(R.string.tubo_t5, "70-104.2", "10-15.63%"),
    TUBO_T8(R.string.tubo_t8, "80-100", "12-15%"),
    TUBO_T12(R.string.tubo_t12, "60", "9%"),
    CATODO_FREDDO(R.string.lampade_a_catodo_freddo, "80-100", "12-15%"),
    ZOLFO(R.string.zolfo, "100", "15%"),
    ALOGENURI_METALLICI(R.string.al_metallici, "65-115", "9.5-17%"),
    SODIO_ALTA_PRESS(R.string.sodio_alta_press, "85-150", "12-22%"),
    SODIO_BASSA_PRESS(R.string.sodio_bassa_press, "100-200", "15-29%"),
    /**
     * Formats vary: this entry repeats "%" on both ends of its range, and INDUZIONE gives an
     * efficacy range but only one percentage, so parsing code cannot assume a single shape.
     */
    MISCELATA(R.string.a_luce_miscelata, "11-26", "1.6%-3.8%"),
    INDUZIONE(R.string.a_induzione, "65-90", "10%"),
    /**
     * This is the 100% reference, and the other percentages are rounded against it: for example
     * 13.8 / 683.002 ≈ 2.02%, written as "2%" for TUNG_INC_100.
     */
    MASSIMA_EFFICACIA(R.string.massima_eff, "683.002", "100%")
}
