/*
 * Builds the app's fixed catalogue of tabs and their entries for anything that reads a
 * SchedeSource. A single list of five Scheda objects is built once in the companion object, each
 * one filled inside an apply block through addElement, and getSchede hands out that very list.
 * Tool entries each pass a title resource, a fragment class, an icon, a boolean flag, a string and
 * a help file name or null. The formulario tab reuses those help files through FormulaItem, and
 * the last tab gets no elements here. Because the list is shared and mutable, a change made by one
 * caller is seen by every later caller.
 */
package app.catalog

import app.scheda.Scheda
import app.scheda.SchedaElement
import app.scheda.SchedeSource

import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentCandelaToLumen
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentCandelaToLux
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentConfrontoPotenza
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentExposureToIlluminance
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentExposureToLuminance
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentIlluminanceConverter
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentIlluminanceToExposure
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentKelvinToRgb
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLumenToCandela
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLumenToLux
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLumenToWatt
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuminanceConverter
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuminanceToExposure
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxFootcandela
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToCandela
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToLumen
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToWatt
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbCmyk
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbEsadecimale
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLumen
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLux
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentAlimentatoreStrisciaLed
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCalcoloEfficaciaLuminosa
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCodiceTubiFluorescenti
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFlussoTotale
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentIlluminamentoPavimento
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentLuxmetro
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentPotenzaSpecifica
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentQuantitaCorpiIlluminanti
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRifasamentoLampade
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRischioFotobiologico
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRisparmioLampade
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentAreeIlluminazioneInterni
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentAttacchiLampade
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentCaratteristicheTipicheLed
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentDiagrammaKruithof
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentFormaLampade
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentRa
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentSimboli
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentSmdLed
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentSpettroVisibile
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTabNuovaEtichettaEnergetica
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTabellaEfficaciaLuminosa
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTabelleRifasamento
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTemperaturaColore
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTipiLampade
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTubiFluorescenti
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentUgr
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentUnitaMisura
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Holds no instance state, so every SheetCatalog reports the same companion-held list and two
 * instances can never disagree about the tabs.
 */
class SheetCatalog : SchedeSource() {

    /**
     * Returns the companion's list itself, not a copy, so adding, removing or reordering through
     * this result changes the tabs for every SheetCatalog and for any code already holding the
     * list.
     */
    override fun getSchede(): MutableList<Scheda> = sections

    /**
     * Initialised together with the class, so the Scheda objects and all their elements are
     * created only once and then shared.
     */
    companion object {
        /**
         * List order is main, conversioni, risorse, formulario, then preferiti; preferiti has no
         * apply block and no addElement call, so it starts with no elements.
         */
        private val sections = mutableListOf(
            Scheda("main", R.string.principale, R.drawable.tab_main).apply {
                // Arguments run as title string resource (the slot FormulaItem calls titleResId),
                // fragment class, icon drawable, boolean flag, string and help file or null; here
                // the string follows the title illuminazione_interni, not the fragment name
                // FragmentFlussoTotale.
                addElement(
                    SchedaElement(
                        R.string.illuminazione_interni,
                        FragmentFlussoTotale::class.java,
                        R.drawable.ico_flusso_totale,
                        true,
                        "ActivityIlluminazioneInterni",
                        "flusso_totale.html"
                    )
                )
                // Passes null as the help file, as four more entries in this tab do, so the last
                // parameter accepts null and this entry names no help file.
                addElement(
                    SchedaElement(
                        R.string.quantita_corpi_illuminanti,
                        FragmentQuantitaCorpiIlluminanti::class.java,
                        R.drawable.ico_corpi_illuminanti,
                        false,
                        "ActivityQuantitaCorpiIlluminanti",
                        null
                    )
                )
                // eff_luminosa.html is passed again by the formulario entry with this same title
                // resource, so a rename of the file has to be made in both calls.
                addElement(
                    SchedaElement(
                        R.string.calcolo_efficacia_luminosa,
                        FragmentCalcoloEfficaciaLuminosa::class.java,
                        R.drawable.ico_efficacia_luminosa,
                        false,
                        "ActivityEfficaciaLuminosa",
                        "eff_luminosa.html"
                    )
                )
                // The icon (ico_codice_col_tubi_fl) and the string (ActivityCodiceColoriTubiFr)
                // shorten the title in different ways, so a search for one of these names will not
                // find the others.
                addElement(
                    SchedaElement(
                        R.string.codice_colore_tubi_fr,
                        FragmentCodiceTubiFluorescenti::class.java,
                        R.drawable.ico_codice_col_tubi_fl,
                        false,
                        "ActivityCodiceColoriTubiFr",
                        null
                    )
                )
                // rifasamento.html is reused by the formulario entry for this title, and
                // ico_rifasamento is reused by the risorse entry for tabelle_rifasamento, so
                // changing that icon changes both tabs.
                addElement(
                    SchedaElement(
                        R.string.rifasamento_lampade,
                        FragmentRifasamentoLampade::class.java,
                        R.drawable.ico_rifasamento,
                        false,
                        "ActivityRifasamentoLampade",
                        "rifasamento.html"
                    )
                )
                // The string spells LuxMetro with a capital M while the fragment is
                // FragmentLuxmetro; the string is passed exactly as written and has no help file.
                addElement(
                    SchedaElement(
                        R.string.luxmetro,
                        FragmentLuxmetro::class.java,
                        R.drawable.ico_luxmetro,
                        false,
                        "ActivityLuxMetro",
                        null
                    )
                )
                // The literal alimentatore_led.html also appears in the formulario tab, so the two
                // calls have to change together.
                addElement(
                    SchedaElement(
                        R.string.alimentatore_led,
                        FragmentAlimentatoreStrisciaLed::class.java,
                        R.drawable.ico_alimentatore_led,
                        false,
                        "ActivityAlimentatoreLed",
                        "alimentatore_led.html"
                    )
                )
                // One of three entries in this tab that pass true as the flag, with
                // illuminazione_interni and potenza_specifica; its help file name,
                // illuminamento_al_pavimento, differs from the title resource
                // illuminamento_pavimento.
                addElement(
                    SchedaElement(
                        R.string.illuminamento_pavimento,
                        FragmentIlluminamentoPavimento::class.java,
                        R.drawable.ico_illuminamento_pavimento,
                        true,
                        "ActivityIlluminamentoPavimento",
                        "illuminamento_al_pavimento.html"
                    )
                )
                // Passes false like most entries here: eight of the eleven main entries do, and
                // this one also gives no help file.
                addElement(
                    SchedaElement(
                        R.string.risparmio_lampade,
                        FragmentRisparmioLampade::class.java,
                        R.drawable.ico_risparmio_lampade,
                        false,
                        "ActivityRisparmioLampade",
                        null
                    )
                )
                // The fifth and last main entry with a null help file; since every FormulaItem
                // needs a file, this title has no formulario counterpart.
                addElement(
                    SchedaElement(
                        R.string.rischio_fotobiologico,
                        FragmentRischioFotobiologico::class.java,
                        R.drawable.ico_rischio_fotobiologico,
                        false,
                        "ActivityRischioFotobiologico",
                        null
                    )
                )
                // Closes the main tab at eleven elements; potenza_specifica.html is passed again,
                // word for word, by the last formulario entry.
                addElement(
                    SchedaElement(
                        R.string.potenza_specifica,
                        FragmentPotenzaSpecifica::class.java,
                        R.drawable.ico_potenza_specifica,
                        true,
                        "ActivityPotenzaSpecifica",
                        "potenza_specifica.html"
                    )
                )
            },

            Scheda("conversioni", R.string.conversioni, R.drawable.tab_conversioni).apply {
                // The conversioni tab begins here; its first ten entries come as adjacent pairs of
                // opposite directions sharing one help file, as lumen_to_lux and lux_to_lumen both
                // pass lumen_lux.html.
                addElement(
                    SchedaElement(
                        R.string.lumen_to_lux,
                        FragmentLumenToLux::class.java,
                        R.drawable.ico_lumen_lux,
                        false,
                        "ActivityLumenToLux",
                        "lumen_lux.html"
                    )
                )
                // Reverse of the previous entry with its own fragment and icon; the formulario tab
                // lists lumen_lux.html once, under the lumen_to_lux title only.
                addElement(
                    SchedaElement(
                        R.string.lux_to_lumen,
                        FragmentLuxToLumen::class.java,
                        R.drawable.ico_lux_lumen,
                        false,
                        "ActivityLuxToLumen",
                        "lumen_lux.html"
                    )
                )
                // lumen_watt.html serves both directions of this pair; the formulario tab uses
                // this entry's title, lumen_to_watt.
                addElement(
                    SchedaElement(
                        R.string.lumen_to_watt,
                        FragmentLumenToWatt::class.java,
                        R.drawable.ico_lumen_watt,
                        false,
                        "ActivityLumenToWatt",
                        "lumen_watt.html"
                    )
                )
                // Mirrors lumen_to_watt with a separate fragment, icon and string but the same
                // help file.
                addElement(
                    SchedaElement(
                        R.string.watt_to_lumen,
                        FragmentWattToLumen::class.java,
                        R.drawable.ico_watt_lumen,
                        false,
                        "ActivityWattToLumen",
                        "lumen_watt.html"
                    )
                )
                // Starts the lux/watt pair; the formulario tab lists lux_watt.html under this
                // title.
                addElement(
                    SchedaElement(
                        R.string.lux_to_watt,
                        FragmentLuxToWatt::class.java,
                        R.drawable.ico_lux_watt,
                        false,
                        "ActivityLuxToWatt",
                        "lux_watt.html"
                    )
                )
                // Second user of lux_watt.html; its own title does not appear in the formulario
                // tab.
                addElement(
                    SchedaElement(
                        R.string.watt_to_lux,
                        FragmentWattToLux::class.java,
                        R.drawable.ico_watt_lux,
                        false,
                        "ActivityWattToLux",
                        "lux_watt.html"
                    )
                )
                // Starts the lumen/candela pair; the formulario tab uses this title for
                // lumen_candela.html.
                addElement(
                    SchedaElement(
                        R.string.lumen_to_candela,
                        FragmentLumenToCandela::class.java,
                        R.drawable.ico_lumen_candela,
                        false,
                        "ActivityLumenToCandela",
                        "lumen_candela.html"
                    )
                )
                // Reverse of lumen_to_candela, sharing lumen_candela.html.
                addElement(
                    SchedaElement(
                        R.string.candela_to_lumen,
                        FragmentCandelaToLumen::class.java,
                        R.drawable.ico_candela_lumen,
                        false,
                        "ActivityCandelaToLumen",
                        "lumen_candela.html"
                    )
                )
                // The help file name puts candela first (candela_lux.html) although this title is
                // lux_to_candela; the formulario tab lists that file under the other title,
                // candela_to_lux.
                addElement(
                    SchedaElement(
                        R.string.lux_to_candela,
                        FragmentLuxToCandela::class.java,
                        R.drawable.ico_lux_candela,
                        false,
                        "ActivityLuxToCandela",
                        "candela_lux.html"
                    )
                )
                // Second user of candela_lux.html and the title the formulario tab picks for it.
                addElement(
                    SchedaElement(
                        R.string.candela_to_lux,
                        FragmentCandelaToLux::class.java,
                        R.drawable.ico_candela_lux,
                        false,
                        "ActivityCandelaToLux",
                        "candela_lux.html"
                    )
                )
                // Stands alone, with no reverse entry; the string spells FootCandle while the
                // fragment spells Footcandela, and both are passed as written.
                addElement(
                    SchedaElement(
                        R.string.lux_footcandle,
                        FragmentLuxFootcandela::class.java,
                        R.drawable.ico_lux_footcandle,
                        false,
                        "ActivityLuxFootCandle",
                        "lux_footcandela.html"
                    )
                )
                // Fragment FragmentConfrontoPotenza, title confronto_potenza, icon ico_watt_watt
                // and string ActivityWattToWatt all use different wording; watt_watt.html is what
                // ties it to the formulario tab.
                addElement(
                    SchedaElement(
                        R.string.confronto_potenza,
                        FragmentConfrontoPotenza::class.java,
                        R.drawable.ico_watt_watt,
                        false,
                        "ActivityWattToWatt",
                        "watt_watt.html"
                    )
                )
                // First of the four exposure entries passing true as the flag; they form two
                // pairs, each sharing one help file.
                addElement(
                    SchedaElement(
                        R.string.luminance_to_exposure,
                        FragmentLuminanceToExposure::class.java,
                        R.drawable.ico_candelam2_exposure,
                        true,
                        "ActivityLuminanceToExposure",
                        "luminanza_exposure_value.html"
                    )
                )
                // Reverse of luminance_to_exposure; only the forward title appears in the
                // formulario tab.
                addElement(
                    SchedaElement(
                        R.string.exposure_to_luminance,
                        FragmentExposureToLuminance::class.java,
                        R.drawable.ico_exposure_candelam2,
                        true,
                        "ActivityExposureToLuminance",
                        "luminanza_exposure_value.html"
                    )
                )
                // Pairs with the next entry through illuminamento_exposure_value.html, which the
                // formulario tab lists under illuminance_to_exposure.
                addElement(
                    SchedaElement(
                        R.string.illuminance_to_exposure,
                        FragmentIlluminanceToExposure::class.java,
                        R.drawable.ico_lux_exposure,
                        true,
                        "ActivityIlluminanceToExposure",
                        "illuminamento_exposure_value.html"
                    )
                )
                // The last conversioni entry with a help file; the five that follow all pass null.
                addElement(
                    SchedaElement(
                        R.string.exposure_to_illuminance,
                        FragmentExposureToIlluminance::class.java,
                        R.drawable.ico_exposure_lux,
                        true,
                        "ActivityExposureToIlluminance",
                        "illuminamento_exposure_value.html"
                    )
                )
                // One of two converter entries that pass true yet give no help file.
                addElement(
                    SchedaElement(
                        R.string.luminance_converter,
                        FragmentLuminanceConverter::class.java,
                        R.drawable.ico_conversione_luminanza,
                        true,
                        "ActivityLuminanceConverter",
                        null
                    )
                )
                // The string says Illumination while the fragment says Illuminance; it is passed
                // exactly as written.
                addElement(
                    SchedaElement(
                        R.string.illuminance_converter,
                        FragmentIlluminanceConverter::class.java,
                        R.drawable.ico_conversione_illuminamento,
                        true,
                        "ActivityIlluminationConverter",
                        null
                    )
                )
                // From here to the end of the tab the three colour entries all pass false and
                // null.
                addElement(
                    SchedaElement(
                        R.string.kelving_to_rgb,
                        FragmentKelvinToRgb::class.java,
                        R.drawable.ico_kelvin_rgb,
                        false,
                        "ActivityKelvinToRgb",
                        null
                    )
                )
                // Title conversione_rgb_esadecimale, string ActivityRgbHex.
                addElement(
                    SchedaElement(
                        R.string.conversione_rgb_esadecimale,
                        FragmentRgbEsadecimale::class.java,
                        R.drawable.ico_rgb_hex,
                        false,
                        "ActivityRgbHex",
                        null
                    )
                )
                // Closes the conversioni tab at twenty-one elements.
                addElement(
                    SchedaElement(
                        R.string.conversione_rgb_cmyk,
                        FragmentRgbCmyk::class.java,
                        R.drawable.ico_rgb_cmyk,
                        false,
                        "ActivityRgbCmyk",
                        null
                    )
                )
            },

            Scheda("risorse", R.string.risorse, R.drawable.tab_risorse).apply {
                // The risorse tab begins; none of its seventeen entries passes a help file, so
                // none has a formulario counterpart.
                addElement(
                    SchedaElement(
                        R.string.requisiti_illuminazione_interni,
                        FragmentAreeIlluminazioneInterni::class.java,
                        R.drawable.ico_illuminazione_casa,
                        false,
                        "ActivityAreeIlluminazioneInterni",
                        null
                    )
                )
                // One of four risorse entries passing true, with attacchi_lampade,
                // tubi_fluorescenti and carta_colori_led.
                addElement(
                    SchedaElement(
                        R.string.tipi_di_lampade,
                        FragmentTipiLampade::class.java,
                        R.drawable.ico_tipi_lampade,
                        true,
                        "ActivityTipiLampade",
                        null
                    )
                )
                // Icon name ico_portalampade differs from the title attacchi_lampade and the
                // fragment FragmentAttacchiLampade.
                addElement(
                    SchedaElement(
                        R.string.attacchi_lampade,
                        FragmentAttacchiLampade::class.java,
                        R.drawable.ico_portalampade,
                        true,
                        "ActivityAttacchiLampade",
                        null
                    )
                )
                // Title forme_lampade, fragment FragmentFormaLampade; the flag is false.
                addElement(
                    SchedaElement(
                        R.string.forme_lampade,
                        FragmentFormaLampade::class.java,
                        R.drawable.ico_forme_lampade,
                        false,
                        "ActivityFormaLampade",
                        null
                    )
                )
                // Passes true, unlike the forme_lampade entry before it.
                addElement(
                    SchedaElement(
                        R.string.tubi_fluorescenti,
                        FragmentTubiFluorescenti::class.java,
                        R.drawable.ico_tubi_fluorescenti,
                        true,
                        "ActivityTubiFluorescenti",
                        null
                    )
                )
                // Shares ico_rifasamento with the main tab's rifasamento_lampade entry; its string
                // has no Activity prefix, unlike most strings in this file, and is passed as
                // written.
                addElement(
                    SchedaElement(
                        R.string.tabelle_rifasamento,
                        FragmentTabelleRifasamento::class.java,
                        R.drawable.ico_rifasamento,
                        false,
                        "TabelleRifasamentoLampade",
                        null
                    )
                )
                // Uses ico_eff_luminosa, not the ico_efficacia_luminosa of the main tool with a
                // similar title.
                addElement(
                    SchedaElement(
                        R.string.tab_efficacia_luminosa,
                        FragmentTabellaEfficaciaLuminosa::class.java,
                        R.drawable.ico_eff_luminosa,
                        false,
                        "ActivityTabellaEfficaciaLuminosa",
                        null
                    )
                )
                // Title temperatura_colore, fragment FragmentTemperaturaColore, string
                // ActivityTemperaturaColore.
                addElement(
                    SchedaElement(
                        R.string.temperatura_colore,
                        FragmentTemperaturaColore::class.java,
                        R.drawable.ico_temperatura_colore,
                        false,
                        "ActivityTemperaturaColore",
                        null
                    )
                )
                // Title, fragment, icon and string all carry kruithof in some spelling.
                addElement(
                    SchedaElement(
                        R.string.diagramma_kruithof,
                        FragmentDiagrammaKruithof::class.java,
                        R.drawable.ico_kruithof,
                        false,
                        "ActivityDiagrammaKruithof",
                        null
                    )
                )
                // Title spettro_luminoso and string ActivitySpettroLuminoso differ from the
                // fragment FragmentSpettroVisibile and the icon ico_spettro.
                addElement(
                    SchedaElement(
                        R.string.spettro_luminoso,
                        FragmentSpettroVisibile::class.java,
                        R.drawable.ico_spettro,
                        false,
                        "ActivitySpettroLuminoso",
                        null
                    )
                )
                // Title carta_colori_led and string ActivityCartaColoriLed differ from the
                // fragment FragmentCaratteristicheTipicheLed; the last risorse entry passing true.
                addElement(
                    SchedaElement(
                        R.string.carta_colori_led,
                        FragmentCaratteristicheTipicheLed::class.java,
                        R.drawable.ico_led,
                        true,
                        "ActivityCartaColoriLed",
                        null
                    )
                )
                // Title smd_led, fragment FragmentSmdLed, icon ico_smd_led.
                addElement(
                    SchedaElement(
                        R.string.smd_led,
                        FragmentSmdLed::class.java,
                        R.drawable.ico_smd_led,
                        false,
                        "ActivitySmdLed",
                        null
                    )
                )
                // Title unita_di_misura, fragment FragmentUnitaMisura.
                addElement(
                    SchedaElement(
                        R.string.unita_di_misura,
                        FragmentUnitaMisura::class.java,
                        R.drawable.ico_unita_misura,
                        false,
                        "ActivityUnitaMisura",
                        null
                    )
                )
                // Title simboli, fragment FragmentSimboli.
                addElement(
                    SchedaElement(
                        R.string.simboli,
                        FragmentSimboli::class.java,
                        R.drawable.ico_simboli,
                        false,
                        "ActivitySimboli",
                        null
                    )
                )
                // Fragment FragmentTabNuovaEtichettaEnergetica; like TabelleRifasamentoLampade,
                // its string has no Activity prefix.
                addElement(
                    SchedaElement(
                        R.string.nuova_etichetta_energetica,
                        FragmentTabNuovaEtichettaEnergetica::class.java,
                        R.drawable.ico_etichetta_energetica,
                        false,
                        "NuovaEtichettaEnergetica",
                        null
                    )
                )
                // Title unified_glare_rating, fragment FragmentUgr, string ActivityUgr.
                addElement(
                    SchedaElement(
                        R.string.unified_glare_rating,
                        FragmentUgr::class.java,
                        R.drawable.ico_ugr,
                        false,
                        "ActivityUgr",
                        null
                    )
                )
                // Last risorse entry; title cri_esteso pairs with fragment FragmentRa and icon
                // ico_ra.
                addElement(
                    SchedaElement(
                        R.string.cri_esteso,
                        FragmentRa::class.java,
                        R.drawable.ico_ra,
                        false,
                        "ActivityRa",
                        null
                    )
                )
            },

            Scheda("formulario", R.string.formulario, R.drawable.tab_formulario).apply {
                // The formulario tab holds only FormulaItem entries, each passing one file name as
                // both file and help file; its fifteen files are exactly the distinct non-null
                // help files of the main and conversioni tabs, one entry each.
                addElement(FormulaItem(R.string.illuminazione_interni, "flusso_totale.html", "flusso_totale.html"))
                // Listed under lumen_to_lux only; lux_to_lumen shares the file but gets no entry
                // here.
                addElement(FormulaItem(R.string.lumen_to_lux, "lumen_lux.html", "lumen_lux.html"))
                // One entry for both lumen/watt directions.
                addElement(FormulaItem(R.string.lumen_to_watt, "lumen_watt.html", "lumen_watt.html"))
                // One entry for both lux/watt directions.
                addElement(FormulaItem(R.string.lux_to_watt, "lux_watt.html", "lux_watt.html"))
                // One entry for both lumen/candela directions.
                addElement(FormulaItem(R.string.lumen_to_candela, "lumen_candela.html", "lumen_candela.html"))
                // Uses candela_to_lux, the title whose direction matches the file name
                // candela_lux.html.
                addElement(FormulaItem(R.string.candela_to_lux, "candela_lux.html", "candela_lux.html"))
                // Matches the single lux_footcandle tool, which has no reverse.
                addElement(FormulaItem(R.string.lux_footcandle, "lux_footcandela.html", "lux_footcandela.html"))
                // Matches the confronto_potenza tool through watt_watt.html.
                addElement(FormulaItem(R.string.confronto_potenza, "watt_watt.html", "watt_watt.html"))
                // Uses the forward title; exposure_to_luminance shares this file but has no entry
                // here.
                addElement(FormulaItem(R.string.luminance_to_exposure, "luminanza_exposure_value.html", "luminanza_exposure_value.html"))
                // Uses the forward title; exposure_to_illuminance shares this file but has no
                // entry here.
                addElement(FormulaItem(R.string.illuminance_to_exposure, "illuminamento_exposure_value.html", "illuminamento_exposure_value.html"))
                // Return to main-tab tools: from here on each file matches one main entry.
                addElement(FormulaItem(R.string.calcolo_efficacia_luminosa, "eff_luminosa.html", "eff_luminosa.html"))
                // Same file name as the main rifasamento_lampade entry.
                addElement(FormulaItem(R.string.rifasamento_lampade, "rifasamento.html", "rifasamento.html"))
                // Same file name as the main alimentatore_led entry.
                addElement(FormulaItem(R.string.alimentatore_led, "alimentatore_led.html", "alimentatore_led.html"))
                // File name illuminamento_al_pavimento.html again differs from the title
                // illuminamento_pavimento.
                addElement(FormulaItem(R.string.illuminamento_pavimento, "illuminamento_al_pavimento.html", "illuminamento_al_pavimento.html"))
                // Last formulario entry; only preferiti follows in the list, with no elements.
                addElement(FormulaItem(R.string.potenza_specifica, "potenza_specifica.html", "potenza_specifica.html"))
            },

            Scheda("preferiti", R.string.preferiti, R.drawable.tab_preferiti))
    }
}
