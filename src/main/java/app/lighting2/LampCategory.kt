/*
 * Catalogs lamp technologies: each LampCategory groups a fixed set of LampType entries, and each
 * LampType carries string and drawable resource ids, descriptive figures held as display strings,
 * and the WiringScheme values that apply to it. Callers go from a category to its types through
 * lampTypes, and from a type to its schemes through gearSchemas. Every LampType appears in exactly
 * one category, and none is left out. All values are constants; nothing here is computed.
 */
package app.lighting2

import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * labelRes is the string resource id for the category name. lampTypes, being vararg, is held as an
 * array in the order each entry lists its types, and callers iterating it get that order.
 */
enum class LampCategory(
    val labelRes: Int,
    vararg val lampTypes: LampType
) {
    INCANDESCENTE(R.string.incandescente, LampType.BULBO, LampType.ALOGENA),
    FLUORESCENTE(R.string.fluorescente, LampType.FLUORESCENTE_COMPATTA, LampType.TUBO_FLUORESCENTE, LampType.CATODO_FREDDO),
    /**
     * The LED category and the LED lamp type share R.string.led, so the category and its only type
     * show the same name.
     */
    LED(R.string.led, LampType.LED),
    AD_ARCO(R.string.lampade_ad_arco, LampType.XENO, LampType.VAP_MERCURIO, LampType.MISCELATA),
    A_SCARICA(R.string.lampade_a_scarica, LampType.ALOGEN_METALLICI, LampType.SODIO_ALTA_PRESS, LampType.SODIO_BASSA_PRESS),
    A_INDUZIONE(R.string.a_induzione, LampType.INDUZIONE);

    /**
     * colorTemperature, lifetime, colorRendering, fluxRange, startupTime and restrikeTime are free
     * text shown as written, in several shapes: a single value ("1800"), a range with or without
     * spaces around the dash ("2700 - 2900", "115-1900"), or a bound with "<" ("<70"). Code that
     * parses them must handle each shape. dimmableRes, flickerRes and glareRes are string resource
     * ids rather than booleans because some answers, such as R.string.alcune, are not a plain yes
     * or no.
     */
    enum class LampType(
        val nameRes: Int,
        val iconRes: Int,
        val colorTemperature: String,
        val lifetime: String,
        val abbreviation: String?,
        val colorRendering: String,
        val fluxRange: String,
        val startupTime: String,
        val restrikeTime: String,
        val dimmableRes: Int,
        val flickerRes: Int,
        val glareRes: Int,
        vararg val gearSchemas: WiringScheme
    ) {

        /**
         * Each entry passes its twelve fixed arguments by name and its WiringScheme values
         * positionally at the end. Kotlin accepts this mix only while every named argument stays
         * in its declared position, so reordering the named arguments or the parameters stops
         * these calls from compiling.
         */
        BULBO(
            nameRes = R.string.bulbo,
            iconRes = R.drawable.attacco_e27,
            colorTemperature = "2700 - 2900",
            lifetime = "1000",
            abbreviation = null,
            colorRendering = "100",
            fluxRange = "115-1900",
            startupTime = "0",
            restrikeTime = "0",
            dimmableRes = R.string.yes,
            flickerRes = R.string.no,
            glareRes = R.string.yes,
            WiringScheme.LAMPADA_SEMPLICE
        ),

        ALOGENA(
            nameRes = R.string.alogena,
            iconRes = R.drawable.attacco_r7s,
            colorTemperature = "2900 - 3500",
            lifetime = "2000",
            abbreviation = null,
            colorRendering = "100",
            fluxRange = "1000-44000",
            startupTime = "0",
            restrikeTime = "0",
            dimmableRes = R.string.yes,
            flickerRes = R.string.no,
            glareRes = R.string.yes,
            WiringScheme.LAMPADA_SEMPLICE
        ),

        FLUORESCENTE_COMPATTA(
            nameRes = R.string.fluorescente_compatta,
            iconRes = R.drawable.lamp_fluorescente_compatta,
            colorTemperature = "2700 - 6400",
            lifetime = "8000",
            abbreviation = "CFL",
            colorRendering = "70-95",
            fluxRange = "250-4800",
            startupTime = "0",
            restrikeTime = "0",
            dimmableRes = R.string.alcune,
            flickerRes = R.string.yes,
            glareRes = R.string.no,
            WiringScheme.LAMPADA_SEMPLICE
        ),

        /**
         * This is the only type with two WiringScheme values; the single-tube scheme is listed
         * first, so gearSchemas[0] is TUBO_FLUORESCENTE_SINGOLO.
         */
        TUBO_FLUORESCENTE(
            nameRes = R.string.tubo_fluorescente,
            iconRes = R.drawable.attacco_g13,
            colorTemperature = "3000 - 8000",
            lifetime = "12000",
            abbreviation = null,
            colorRendering = "60-95",
            fluxRange = "120-15300",
            startupTime = "0",
            restrikeTime = "0",
            dimmableRes = R.string.si_con_reattore_dimmerabile,
            flickerRes = R.string.si_assente_con_reattore_elettronico,
            glareRes = R.string.no,
            WiringScheme.TUBO_FLUORESCENTE_SINGOLO,
            WiringScheme.TUBI_FLUORESCENTI_SERIE
        ),

        /**
         * Its nameRes, R.string.lampade_a_catodo_freddo, is the same resource that
         * LuminousEfficacy.CATODO_FREDDO uses.
         */
        CATODO_FREDDO(
            nameRes = R.string.lampade_a_catodo_freddo,
            iconRes = R.drawable.lamp_catodo_freddo,
            colorTemperature = "1900 - 10000",
            lifetime = "100000",
            abbreviation = "CCFL",
            colorRendering = "90-98",
            fluxRange = "900-1300",
            startupTime = "0",
            restrikeTime = "0",
            dimmableRes = R.string.no,
            flickerRes = R.string.no,
            glareRes = R.string.no,
            WiringScheme.CATODO_FREDDO
        ),

        LED(
            nameRes = R.string.led,
            iconRes = R.drawable.lamp_led,
            colorTemperature = "2700 - 8000",
            lifetime = "30000 - 100000",
            abbreviation = null,
            colorRendering = "60-80",
            fluxRange = "2-350",
            startupTime = "0",
            restrikeTime = "0",
            dimmableRes = R.string.maggior_parte_con_dimmer_speciale,
            flickerRes = R.string.no,
            glareRes = R.string.yes,
            WiringScheme.LAMPADA_SEMPLICE
        ),

        XENO(
            nameRes = R.string.xeno2,
            iconRes = R.drawable.lamp_xeno,
            colorTemperature = "3500 - 14000",
            lifetime = "2000",
            abbreviation = null,
            colorRendering = "<70",
            fluxRange = "1800-5600",
            startupTime = "1",
            restrikeTime = "0",
            dimmableRes = R.string.yes,
            flickerRes = R.string.yes,
            glareRes = R.string.yes,
            WiringScheme.XENO
        ),

        /**
         * abbreviation here is a comma-separated list of several short forms, while BULBO,
         * ALOGENA, TUBO_FLUORESCENTE, LED and XENO leave it null, so readers must handle both. The
         * icon R.drawable.attacco_e40 is shared with MISCELATA, so an icon does not identify a
         * type.
         */
        VAP_MERCURIO(
            nameRes = R.string.vap_mercurio,
            iconRes = R.drawable.attacco_e40,
            colorTemperature = "2900 - 4200",
            lifetime = "10000",
            abbreviation = "UHP, HPL, HQL, HSL, HSB",
            colorRendering = "70-90",
            fluxRange = "1800-58000",
            startupTime = "5",
            restrikeTime = "10",
            dimmableRes = R.string.no,
            flickerRes = R.string.yes,
            glareRes = R.string.yes,
            WiringScheme.VAPORI_MERCURIO
        ),

        /**
         * This entry and both sodium entries below pass the same four WiringScheme values in the
         * same order; changing one list does not change the others.
         */
        ALOGEN_METALLICI(
            nameRes = R.string.al_metallici,
            iconRes = R.drawable.lamp_alogenuri_metallici,
            colorTemperature = "3000 - 5600",
            lifetime = "6000",
            abbreviation = "HQI, HPI, HCI, MNH, HMI, MHN, MHW, CDM, HSI, MS, MP",
            colorRendering = "70-90",
            fluxRange = "2400-300000",
            startupTime = "3-4",
            restrikeTime = "15-20",
            dimmableRes = R.string.no,
            flickerRes = R.string.yes,
            glareRes = R.string.yes,
            WiringScheme.ACCENDITORE_SOVR_BALLAST2,
            WiringScheme.ACCENDITORE_SOVR_BALLAST3,
            WiringScheme.ACCENDITORE_IMPULSI_BALLAST_AM,
            WiringScheme.ACCENDITORE_IMPULSI_BALLAST3
        ),

        SODIO_ALTA_PRESS(
            nameRes = R.string.sodio_alta_press,
            iconRes = R.drawable.lamp_sodio,
            colorTemperature = "2000 - 2500",
            lifetime = "15000",
            abbreviation = "SON, SAP, SDW, NAV, SHP, SHX",
            colorRendering = "20-80",
            fluxRange = "1300-130000",
            startupTime = "3",
            restrikeTime = "15",
            dimmableRes = R.string.no,
            flickerRes = R.string.yes,
            glareRes = R.string.yes,
            WiringScheme.ACCENDITORE_SOVR_BALLAST2,
            WiringScheme.ACCENDITORE_SOVR_BALLAST3,
            WiringScheme.ACCENDITORE_IMPULSI_BALLAST_AM,
            WiringScheme.ACCENDITORE_IMPULSI_BALLAST3
        ),

        SODIO_BASSA_PRESS(
            nameRes = R.string.sodio_bassa_press,
            iconRes = R.drawable.attacco_by22d,
            colorTemperature = "1800",
            lifetime = "15000",
            abbreviation = "SOX, LPS, SLP",
            colorRendering = "<20",
            fluxRange = "1800-26000",
            startupTime = "12-15",
            restrikeTime = "0",
            dimmableRes = R.string.no,
            flickerRes = R.string.yes,
            glareRes = R.string.no,
            WiringScheme.ACCENDITORE_SOVR_BALLAST2,
            WiringScheme.ACCENDITORE_SOVR_BALLAST3,
            WiringScheme.ACCENDITORE_IMPULSI_BALLAST_AM,
            WiringScheme.ACCENDITORE_IMPULSI_BALLAST3
        ),

        /**
         * Sits in the AD_ARCO category yet uses LAMPADA_SEMPLICE like BULBO and ALOGENA, not the
         * four schemes of the A_SCARICA types.
         */
        MISCELATA(
            nameRes = R.string.a_luce_miscelata,
            iconRes = R.drawable.attacco_e40,
            colorTemperature = "3500 - 4200",
            lifetime = "5000",
            abbreviation = "HWL",
            colorRendering = "52",
            fluxRange = "1100-32000",
            startupTime = "5",
            restrikeTime = "5-10",
            dimmableRes = R.string.no,
            flickerRes = R.string.yes,
            glareRes = R.string.yes,
            WiringScheme.LAMPADA_SEMPLICE
        ),

        /**
         * Its nameRes is the same R.string.a_induzione that labels the A_INDUZIONE category.
         */
        INDUZIONE(
            nameRes = R.string.a_induzione,
            iconRes = R.drawable.lamp_induzione,
            colorTemperature = "2700 - 6500",
            lifetime = "60000 - 100000",
            abbreviation = "QL",
            colorRendering = "80",
            fluxRange = "3500-12000",
            startupTime = "0",
            restrikeTime = "0",
            dimmableRes = R.string.no,
            flickerRes = R.string.no,
            glareRes = R.string.no,
            WiringScheme.LAMPADA_SEMPLICE
        )
    }
}
