/*
 * Saves a custom lighting zone when the dialog button is clicked. It reads a name and three
 * integers (lux, UGR, Ra) and inserts them as a row of lux_personalizzati, closing the database
 * afterwards. It appends a LightingItem carrying the returned row id to the fragment's zones list.
 * It then refreshes the adapter, moves the list to the new last row and asks the activity to
 * rebuild its options menu.
 */
package app.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.lighting2.CustomLuxDatabase;
import app.lighting2.RoomPresets;
import kotlin.jvm.internal.Intrinsics;
import app.text.EditTextUtils;
import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentZoneIlluminazioneInterni;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.List;

public final class SaveCustomZoneListener implements DialogInterface.OnClickListener {
    public final FragmentZoneIlluminazioneInterni fragment;
    public final EditText nameEditText;
    public final EditText luxEditText;
    public final EditText ugrEditText;
    public final EditText raEditText;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FragmentZoneIlluminazioneInterni fragmentZoneIlluminazioneInterni = this.fragment;
        EditText nameEditText = this.nameEditText;
        EditText luxEditText = this.luxEditText;
        EditText ugrEditText = this.ugrEditText;
        EditText raEditText = this.raEditText;
        // A fresh database helper is opened on every click; its database is closed right after the
        // single insert.
        CustomLuxDatabase customLuxDatabase = new CustomLuxDatabase(fragmentZoneIlluminazioneInterni.requireContext());
        customLuxDatabase.open();
        // The name is stored exactly as typed, with no length or emptiness check.
        String nome = nameEditText.getText().toString();
        int lux = 0;
        // Any number for which getInt throws NessunParametroException stays 0. Example: lux read
        // as 500 while UGR and Ra throw gives a row with lux 500, ugr 0, ra 0.
        try {
            Intrinsics.checkNotNullExpressionValue(luxEditText, "luxEditText");
            lux = EditTextUtils.getInt(luxEditText);
        } catch (NessunParametroException e) {
        }

        int ugr = 0;
        try {
            Intrinsics.checkNotNullExpressionValue(ugrEditText, "ugrEditText");
            ugr = EditTextUtils.getInt(ugrEditText);
        } catch (NessunParametroException e) {
        }

        int ra = 0;
        try {
            Intrinsics.checkNotNullExpressionValue(raEditText, "raEditText");
            ra = EditTextUtils.getInt(raEditText);
        } catch (NessunParametroException e) {
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("nome", nome);
        contentValues.put("lux", lux);
        contentValues.put("ugr", ugr);
        contentValues.put("ra", ra);
        SQLiteDatabase database = customLuxDatabase.database;
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. That value becomes the
        // item's id, and the item is added to the list either way.
        long id = database.insert("lux_personalizzati", null, contentValues);
        customLuxDatabase.database.close();
        RoomPresets.LightingItem nuovaZona = new RoomPresets.LightingItem(id, nome, lux, ugr, ra);
        List<RoomPresets.LightingItem> zone = fragmentZoneIlluminazioneInterni.zones;
        // The fragment's list is changed in place, so the adapter is given the same list and then
        // told to redraw.
        zone.add(nuovaZona);
        FragmentZoneIlluminazioneInterni.ZoneAdapter adapter = fragmentZoneIlluminazioneInterni.adapter;
        // With no adapter yet, only the list is updated.
        if (adapter != null) {
            List<RoomPresets.LightingItem> zones = fragmentZoneIlluminazioneInterni.zones;
            adapter.zones = zones;
            adapter.notifyDataSetChanged();
        }

        View rootView = fragmentZoneIlluminazioneInterni.getView();
        ListView listView = (ListView) (rootView != null ? rootView.findViewById(R.id.listview) : null);
        // Select the row just added, the last one of the list.
        FragmentZoneIlluminazioneInterni.ZoneAdapter currentAdapter = fragmentZoneIlluminazioneInterni.adapter;
        // Example: three zones plus the new one give a count of 4, so selection becomes 3, the
        // last row. With no adapter, selection ends at -1.
        int selection = 0;
        if (currentAdapter != null) {
            selection = currentAdapter.getCount();
        }
        selection--;
        if (listView != null) {
            listView.setSelection(selection);
        }
        // Skipped when the fragment is no longer attached to an activity.
        Activity activity = fragmentZoneIlluminazioneInterni.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * The four fields are read when the click arrives, not when the listener is built, so they
     * hold whatever the user typed last.
     */
    public SaveCustomZoneListener(FragmentZoneIlluminazioneInterni fragment, EditText nameEditText, EditText luxEditText, EditText ugrEditText, EditText raEditText) {
        this.fragment = fragment;
        this.nameEditText = nameEditText;
        this.luxEditText = luxEditText;
        this.ugrEditText = ugrEditText;
        this.raEditText = raEditText;
    }
}
