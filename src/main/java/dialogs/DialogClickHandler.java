/*
 * A single dialog click listener whose behaviour depends on kind, which each constructor sets to
 * match the type of object it stores in target. On a click, onClick casts target back to that type
 * and acts on it: it confirms an item sequence's callback, restarts the app, finishes an activity,
 * verifies a license, deletes a lighting zone, or finishes the controller's activity. Any other
 * kind opens a store page. If kind and target's type disagree, the cast throws ClassCastException.
 */
package dialogs;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import app.purchase.ProKeyUtils;

import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityLicenza;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentZoneIlluminazioneInterni;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.List;

import app.util.BackupManager;
import app.util.AppRestarter;

import app.lighting2.CustomLuxDatabase;
import app.lighting2.RoomPresets;

import app.scheda.SchedeController;
import app.market.MarketLauncher;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * The object acted on; its runtime type must be the one that kind selects in onClick.
     */
    public final Object target;
    /**
     * Chooses the branch in onClick; the constructors set values 0 to 5.
     */
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ItemSequence sequence = (ItemSequence) this.target;
                Intrinsics.checkNotNull(sequence, "this$0");
                sequence.callback.onConfirm();
                return;
            case 1:
                BackupManager backupManager = (BackupManager) this.target;
                AppRestarter restarter = new AppRestarter(backupManager.context);
                restarter.restartApp();
                return;
            case 2:
                ActivityLicenza activity = (ActivityLicenza) this.target;
                Intrinsics.checkNotNull(activity, "this$0");
                activity.finish();
                return;
            case 3:
                ProKeyUtils license = (ProKeyUtils) this.target;
                Intrinsics.checkNotNull(license, "$license");
                license.verify();
                return;
            case 4:
                FragmentZoneIlluminazioneInterni fragment = (FragmentZoneIlluminazioneInterni) this.target;
                List<RoomPresets.LightingItem> zone = fragment.zones;
                // which is the index of the clicked item, and it picks the zone to delete from the
                // fragment's list.
                RoomPresets.LightingItem lightingItem = zone.get(which);
                long itemId = lightingItem.id;
                CustomLuxDatabase database = new CustomLuxDatabase(fragment.requireContext());
                database.open();
                // Deletes the row in lux_personalizzati whose _id equals the zone's id, then
                // closes the database handle.
                database.database.delete("lux_personalizzati", "_id=" + itemId, null);
                database.database.close();
                // Removes the same index from the in-memory list so it stays in step with the
                // table, then gives the list back to the adapter and refreshes it.
                zone.remove(which);
                FragmentZoneIlluminazioneInterni.ZoneAdapter zoneAdapter = fragment.adapter;
                if (zoneAdapter != null) {
                    zoneAdapter.zones = zone;
                    zoneAdapter.notifyDataSetChanged();
                }
                View view = fragment.getView();
                ListView listView = view == null ? null : view.findViewById(R.id.listview);
                // which is reused to hold the remaining row count, so the list selects its last
                // row: with 4 rows left, the selection is 3.
                if (zoneAdapter == null) {
                    which = 0;
                } else {
                    which = zoneAdapter.getCount();
                }
                listView.setSelection(which - 1);
                Activity hostActivity = fragment.getActivity();
                // Invalidating the options menu makes the host activity rebuild it after the list
                // has changed.
                if (hostActivity != null) {
                    hostActivity.invalidateOptionsMenu();
                }
                return;
            case 5:
                SchedeController schedeController = (SchedeController) this.target;
                schedeController.getActivity().finish();
                return;
            default:
                ((MarketLauncher) this.target).openStorePage("com.huawei.hwid");
                return;
        }
    }

    /**
     * Each constructor pairs its argument's type with a single kind value, which keeps the cast in
     * onClick valid.
     */
    public DialogClickHandler(ProKeyUtils license) {
        this.kind = 3;
        this.target = license;
    }

    public DialogClickHandler(SchedeController schedeController) {
        this.kind = 5;
        this.target = schedeController;
    }

    public DialogClickHandler(ActivityLicenza activity) {
        this.kind = 2;
        this.target = activity;
    }

    public DialogClickHandler(FragmentZoneIlluminazioneInterni fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public DialogClickHandler(ItemSequence itemSequence) {
        this.kind = 0;
        this.target = itemSequence;
    }

    public DialogClickHandler(BackupManager backupManager) {
        this.kind = 1;
        this.target = backupManager;
    }
}
