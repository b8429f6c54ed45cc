package fragment.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;

import kotlin.Pair;
import app.lighting2.RoomPresets;
import kotlin.jvm.internal.Intrinsics;
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFattoreUtilizzazione;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentZoneIlluminazioneInterni;

import java.util.List;

/**
 * One listener serves two screens: type records which constructor was used, and fragment holds
 * that screen, cast back in onItemClick.
 */
public final class FragmentItemClickListener implements AdapterView.OnItemClickListener
{
   public final int type;
   public final Object fragment;
   
   public FragmentItemClickListener(final FragmentFattoreUtilizzazione fragment) {
      this.type = 0;
      this.fragment = fragment;
   }
   
   public FragmentItemClickListener(final FragmentZoneIlluminazioneInterni fragment) {
      this.type = 1;
      this.fragment = fragment;
   }
   
   @Override
   public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
      switch (this.type) {
         // Any type other than 0 is handled as the zones screen; only the zones constructor sets
         // 1.
         default: {
            final FragmentZoneIlluminazioneInterni fragmentZoneIlluminazioneInterni = (FragmentZoneIlluminazioneInterni)this.fragment;
            final List<RoomPresets.LightingItem> zones = fragmentZoneIlluminazioneInterni.zones;
            if (zones != null) {
               // position indexes zones directly, so the list order must match the adapter rows.
               final String luxText = zones.get(position).getLuxText();
               // The result is set before popping, so it is already stored when the requesting
               // screen comes back.
               fragmentZoneIlluminazioneInterni.getActivityFragmentManager().setFragmentResult("REQUEST_KEY_LUX", BundleKt.bundleOf(new Pair[] { new Pair("LUX_SELEZIONATI", luxText) }));
               final FragmentManager fragmentManager = fragmentZoneIlluminazioneInterni.getActivityFragmentManager();
               // Return to the screen that opened the areas list: the areas and zones screens are the
               // two top entries (below them, a two-pane layout may hold earlier calculators)
               if (fragmentManager.getBackStackEntryCount() > 1) {
                  final FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2);
                  // Flag 1 pops inclusively, removing the areas entry and the zones entry above it.
                  fragmentManager.popBackStack(backStackEntryAt.getId(), 1);
               }
               return;
            }
            // zones not yet assigned: this throws, so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("zone");
            throw null;
         }
         case 0: {
            final FragmentFattoreUtilizzazione fragmentFattoreUtilizzazione = (FragmentFattoreUtilizzazione)this.fragment;
            // The clicked row position itself is the result value.
            fragmentFattoreUtilizzazione.getActivityFragmentManager().setFragmentResult("REQUEST_KEY_FATTORE_UTILIZZAZIONE", BundleKt.bundleOf(new Pair[] { new Pair("INDICE_FATTORE_UTILIZZAZIONE", position) }));
            // Pops only the top entry, unlike the zones case, which pops the areas and zones screens.
            fragmentFattoreUtilizzazione.getActivityFragmentManager().popBackStack();
         }
      }
   }
}
