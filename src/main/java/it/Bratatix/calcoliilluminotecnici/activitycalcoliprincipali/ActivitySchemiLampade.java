/*
 * Shows the wiring diagrams named in the intent extra "lista_schemi", one inflated row per name
 * with its title and image, inside a scrolling vertical list built in code. Each name becomes a
 * SchemaCollegamento constant through valueOf. Outside the full version every row shows a
 * placeholder image instead of the diagram.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.core.calc.activity.BaseActivity;
import lib.core.calc.model.SchemaCollegamento;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.ArrayList;

public class ActivitySchemiLampade extends BaseActivity {
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle dati = intent.getExtras();
        // The extras and the list must be present, and each name must match a constant exactly, or
        // valueOf throws.
        ArrayList<String> nomiSchemi = dati.getStringArrayList("lista_schemi");
        ArrayList<SchemaCollegamento> schemi = new ArrayList<>(nomiSchemi.size());
        for(String nomeSchema : nomiSchemi) {
            SchemaCollegamento schema = SchemaCollegamento.valueOf(nomeSchema);
            schemi.add(schema);
        }

        setToolbarTitle(R.string.schema_collegamento);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);
        setContentView(scrollView);

        if(needsLayoutSetup()) {
            setupLayout();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(SchemaCollegamento s : schemi) {
            // Inflated with the list as parent only for its layout params; the row is attached
            // after it is filled in.
            LinearLayout schemaView = (LinearLayout) inflater.inflate(R.layout.riga_schema_lampade, linearLayout, false);

            TextView nomeSchemaTextView = schemaView.findViewById(R.id.titoloTextView);
            ImageView immagineSchemaImageView = schemaView.findViewById(R.id.schemaImageView);

            nomeSchemaTextView.setText(s.nome);
            // The real diagram is shown only in the full version; other versions get the
            // placeholder drawable.
            if(isFullVersion()) {
                immagineSchemaImageView.setImageResource(s.idImmagine);
            } else {
                immagineSchemaImageView.setImageResource(R.drawable.lamp_null);
            }

            linearLayout.addView(schemaView);
        }
    }
}
