/*
 * Lists light sources, each with a string resource for its name and an efficacy value.
 */
package app.lighting2

import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * efficacy is an Int, so values carry no fraction.
 */
enum class LightSource(
    val nameRes: Int,
    val efficacy: Int
) {
    TUNGSTENO_INCANDESCENTE(R.string.spinner_light_source_tungsten, 15),
    ALOGENA(R.string.spinner_light_source_halogen, 18),
    FLUORESCENTE(R.string.spinner_light_source_fluorescent, 60),
    LED(R.string.spinner_light_source_led, 75),
    XENO(R.string.spinner_light_source_xenon, 40),
    VAPORI_MERCURIO(R.string.spinner_light_source_mercury, 52),
    ALOGENURI_METALLICI(R.string.spinner_light_source_metal_halide, 90),
    SODIO_ALTA_PRESSIONE(R.string.spinner_light_source_sodium_hp, 117),
    /**
     * SODIO_BASSA_PRESSIONE has the highest efficacy (150) and TUNGSTENO_INCANDESCENTE the lowest
     * (15). Entries are not ordered by efficacy, so sort them when that order matters.
     */
    SODIO_BASSA_PRESSIONE(R.string.spinner_light_source_sodium_lp, 150),
    CATODO_FREDDO(R.string.spinner_light_source_cold_cathode, 80),
    INDUZIONE(R.string.a_induzione, 70)
}
