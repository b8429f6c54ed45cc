/*
 * Shows the formulas of the current calculation as HTML in a WebView. onCreate sets a capitalised
 * title and picks the formula file of the current calculation item, or a fixed free-version page
 * when the app is not the pro version. It then starts FormuleHtmlTask on the thread pool. That
 * task is given the file and WebView, and its processHtml replaces $_…$ placeholders with
 * localised labels and units. The WebView is kept in a field so the exporter can use it and
 * onDestroy can release it.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.utils.HtmlAssetLoader;
import lib.common.utils.StringUtils;
import lib.common.utils.export.ViewExporter;
import lib.common.lighting.activity.CalculationActivity;
import lib.common.elements.CalculationItem;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityFormule extends CalculationActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 5.0 and later this must run before any WebView is created, that is before
        // setContentView inflates the layout. It lets the whole page be drawn rather than only its
        // visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_formule);

        // With no current calculation item the activity keeps its own title.
        String nomeCalcolo = getCalculationItem() != null ? getString(getCalculationItem().titleRes) : getTitle().toString();
        nomeCalcolo = StringUtils.capitalize(nomeCalcolo);
        // The action bar can be absent, so the title is set only when it exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(nomeCalcolo);
        }

        webView = findViewById(R.id.webView);

        CalculationItem calcolattuale = getCalculationItem();
        // With no current calculation item, the file name is null on the pro path.
        String nomeFile = calcolattuale != null ? calcolattuale.formulaFile : null;
        if (!isProVersion()) {
            //versione free
            showFreeVersionNotice();
            // When the app is not the pro version, this page is always loaded regardless of the
            // calculation item, after the notice is shown.
            nomeFile = "versione_free.html";
        }

        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of queuing
        // it on the default serial executor.
        new FormuleHtmlTask(this, nomeFile, webView)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The superclass builds the menu first, so the item with this id exists when it is hidden
        // here.
        menu.findItem(3541658).setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the superclass teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public ViewExporter createViewExporter() {
        ViewExporter helper = new ViewExporter(this, webView);
        helper.exportMode = 0;
        // This is the capitalised calculation name set in onCreate, unless the title has changed
        // since.
        helper.title = getSupportActionBar().getTitle().toString();
        return helper;
    }

    /**
     * As a static nested class it holds no implicit reference to the enclosing activity; the
     * activity is passed explicitly to the loader instead.
     */
    public static class FormuleHtmlTask extends HtmlAssetLoader {

        public FormuleHtmlTask(Activity activity, String nomeFile, WebView webView) {
            super(activity, nomeFile, webView);
        }

        @Override
        public String processHtml(String htmlText) {
            htmlText = htmlText.replace("$_illuminamento$", getLabel(R.string.illuminamento));
            htmlText = htmlText.replace("$_flusso_luminoso$", getLabel(R.string.flusso_luminoso));
            htmlText = htmlText.replace("$_superficie$", getLabel(R.string.area));
            htmlText = htmlText.replace("$_potenza$", getLabel(R.string.potenza));
            htmlText = htmlText.replace("$_efficacia_luminosa$", getLabel(R.string.efficacia_luminosa));
            htmlText = htmlText.replace("$_intensita_luminosa$", getLabel(R.string.intensita_luminosa));
            htmlText = htmlText.replace("$_angolo_solido$", getLabel(R.string.angolo_solido));
            htmlText = htmlText.replace("$_angolo_piano$", getLabel(R.string.angolo_piano));
            htmlText = htmlText.replace("$_distanza_sorgente_luminosa$", getLabel(R.string.distanza_sorgente));
            htmlText = htmlText.replace("$_illuminamento_fc$", getLabel(R.string.illuminamento_footcandle));
            htmlText = htmlText.replace("$_potenza_reattiva$", getLabel(R.string.potenza_reattiva));
            htmlText = htmlText.replace("$_potenza_attiva$", getLabel(R.string.potenza_attiva));
            htmlText = htmlText.replace("$_tensione$", getLabel(R.string.tensione));
            htmlText = htmlText.replace("$_frequenza$", getLabel(R.string.frequenza));
            htmlText = htmlText.replace("$_condensatore$", getLabel(R.string.condensatore));
            htmlText = htmlText.replace("$_sfasamento_tensione_corrente$",
                    getLabel(R.string.sfasamento_tensione_corrente));
            htmlText = htmlText.replace("$_carico$", getLabel(R.string.carico));
            htmlText = htmlText.replace("$_potenza_led$", getLabel(R.string.potenza_led));
            htmlText = htmlText.replace("$_led_m$", getLabel(R.string.led_metro));
            htmlText = htmlText.replace("$_lunghezza_striscia$", getLabel(R.string.lunghezza_strip));
            htmlText = htmlText.replace("$_raggio$", getLabel(R.string.raggio));
            htmlText = htmlText.replace("$_superficie_illuminata$", getLabel(R.string.superficie_illuminata));
            htmlText = htmlText.replace("$_illuminamento_al_pavimento$",
                    getLabel(R.string.illuminamento_pavimento));
            htmlText = htmlText.replace("$_altezza$", getLabel(R.string.altezza));
            // These few use getString directly instead of getLabel, so they receive the plain
            // resource text.
            htmlText = htmlText.replace("$_potenza_specifica$", getString(R.string.potenza_specifica));
            htmlText = htmlText.replace("$_potenza_totale_installata$",
                    getString(R.string.potenza_totale_installata));
            htmlText = htmlText.replace("$_lunghezza_locale$", getLabel(R.string.lunghezza_locale));
            htmlText = htmlText.replace("$_larghezza_locale$", getLabel(R.string.larghezza_locale));
            htmlText = htmlText.replace("$_exposure_value$", getLabel(R.string.exposure_value));
            htmlText = htmlText.replace("$_luminanza$", getString(R.string.luminanza));
            htmlText = htmlText.replace("$_iso_arithmetic_speed$",
                    getString(R.string.iso_arithmetic_speed));
            htmlText = htmlText.replace("$_reflectedlight_meter_calibration_constant$",
                    getString(R.string.reflectedlight_meter_calibration_constant));
            htmlText = htmlText.replace("$_incidentlight_meter_calibration_constant$",
                    getString(R.string.incidentlight_meter_calibration_constant));
            htmlText = htmlText.replace("$_illuminamento2$", getLabel(R.string.illuminamento2));
            htmlText = htmlText.replace("$_indice_locale$", getLabel(R.string.indice_locale));
            htmlText = htmlText.replace("$_distanza_lampade_piano_lavoro$",
                    getLabel(R.string.dist_lampade_piano));
            htmlText = htmlText.replace("$_distanza_soffitto_piano_lavoro$",
                    getLabel(R.string.dist_soffitto_piano_lavoro));
            htmlText = htmlText.replace("$_fattore_utilizzazione$", getLabel(R.string.fattore_utilizzazione));
            // The first two entries of the luce array supply the direct and indirect lighting
            // names.
            htmlText = htmlText.replace("$_illuminazione_diretta$", getStringArray(R.array.luce)[0]);
            htmlText = htmlText.replace("$_illuminazione_indiretta$", getStringArray(R.array.luce)[1]);
            // The remaining placeholders are unit symbols, each taken from its own string
            // resource.
            htmlText = htmlText.replace("$_m$", getString(R.string.unit_meter));
            htmlText = htmlText.replace("$_m2$", getString(R.string.unit_meter2));
            htmlText = htmlText.replace("$_lm$", getString(R.string.unit_lumen));
            htmlText = htmlText.replace("$_cd$", getString(R.string.unit_candela));
            htmlText = htmlText.replace("$_sr$", getString(R.string.unit_steradians));
            htmlText = htmlText.replace("$_lx$", getString(R.string.unit_lux));
            htmlText = htmlText.replace("$_rad$", getString(R.string.unit_radians));
            htmlText = htmlText.replace("$_VAr$", getString(R.string.unit_volt_ampere_reactive));
            htmlText = htmlText.replace("$_F$", getString(R.string.unit_farad));
            htmlText = htmlText.replace("$_V$", getString(R.string.unit_volt));
            htmlText = htmlText.replace("$_A$", getString(R.string.unit_ampere));
            htmlText = htmlText.replace("$_Hz$", getString(R.string.unit_hertz));
            htmlText = htmlText.replace("$_W$", getString(R.string.unit_watt));
            htmlText = htmlText.replace("$_cd_m2$", getString(R.string.unit_candela_m2));
            htmlText = htmlText.replace("$_cd_s_m2_iso$", getString(R.string.unit_candela_second_meter2_iso));
            htmlText = htmlText.replace("$_lx_s_iso$", getString(R.string.unit_lux_second_iso));
            return htmlText;
        }
    }

}
