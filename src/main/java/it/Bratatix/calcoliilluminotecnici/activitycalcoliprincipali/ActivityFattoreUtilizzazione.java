/*
 * Lists every lighting type with its utilization factor for a room index and for ceiling and wall
 * reflectances passed in by the calling activity. The tapped row is returned to that caller. The
 * inputs come from intent extras, default to 0 when absent, and are stored on the adapter before
 * it is attached to the list.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.utils.export.ViewExporter;
import lib.common.lighting.UtilizationFactorAdapter;
import lib.common.lighting.activity.CalculationActivity;
import lib.common.lighting.calc.UtilizationFactor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityFattoreUtilizzazione extends CalculationActivity {

    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.fattore_utilizzazione);

        // The list is built in code and becomes the entire content view.
        listView = new ListView(this);
        setupListView(listView);
        setContentView(listView);

        double indiceLocale = getIntent().getDoubleExtra("indice_locale", 0);
        int indiceRiflessioneSoffitto = getIntent().getIntExtra("indice_riflessione_soffitto", 0);
        int indiceRiflessionePareti = getIntent().getIntExtra("indice_riflessione_pareti", 0);

        UtilizationFactor.LightingType[] luci = UtilizationFactor.LightingType.values();
        final UtilizationFactorAdapter adapter = new UtilizationFactorAdapter(this, luci);
        adapter.roomIndex = indiceLocale;
        adapter.ceilingReflectance = indiceRiflessioneSoffitto;
        adapter.wallReflectance = indiceRiflessionePareti;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position is returned as the result; it indexes LightingType.values() in
                // the same order the adapter received.
                intent.putExtra("indice_coefficiente_utilizzazione", position);
                setResult(Activity.RESULT_OK, intent);
                // setResult must be called before finish so the caller receives this result.
                finish();
            }
        });
    }

    @Override
    public ViewExporter createViewExporter() {
        // Exports the list view, titled with the action bar's current title.
        ViewExporter helper = new ViewExporter(this, listView);
        helper.title = getSupportActionBar().getTitle().toString();
        return helper;
    }
}
