/*
 * Opens the wiring-scheme screen for one lamp type. On each click it collects the name() of every
 * gear schema of that type and passes them as SCHEME_NAMES. It also passes the hideResults flag as
 * HIDE_RESULTS, then commits the new fragment through the host fragment's navigator.
 */
package app.listeners;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import app.lighting2.LampCategory;
import app.lighting2.WiringScheme;
import app.util.FragmentSwitcher;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentSchemiLampade;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTipiLampade;
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragment;

import java.util.ArrayList;

import kotlin.Pair;

public final class LampTypeClickListener implements View.OnClickListener {
    public final FragmentTipiLampade fragment;
    public final LampCategory.LampType lampType;
    public final boolean hideResults;

    @Override
    public final void onClick(View it) {
        GeneralFragment generalFragment = this.fragment;
        LampCategory.LampType tipoLampada = this.lampType;
        boolean hideResults = this.hideResults;
        // Schemas are read on each click, not at construction, so the list reflects the lamp type
        // at the time of the tap.
        WiringScheme[] gearSchemas = tipoLampada.getGearSchemas();
        // Capacity matches the schema count; an empty schema array yields an empty list, and the
        // screen still opens.
        ArrayList<String> schemeNames = new ArrayList<>(gearSchemas.length);

        // Names keep the order of getGearSchemas.
        for (WiringScheme scheme : gearSchemas) {
            schemeNames.add(scheme.name());
        }

        Fragment schemiFragment = new FragmentSchemiLampade();
        Pair[] arguments = new Pair[2];
        arguments[0] = new Pair<>("SCHEME_NAMES", schemeNames);
        arguments[1] = new Pair<>("HIDE_RESULTS", Boolean.valueOf(hideResults));
        schemiFragment.setArguments(BundleKt.bundleOf(arguments));
        generalFragment.getActivityNavigator().commitFragment(schemiFragment, true, true);
    }

    /**
     * All three values are fixed per listener, so each lamp row needs its own instance.
     */
    public LampTypeClickListener(FragmentTipiLampade fragment, LampCategory.LampType lampType, boolean hideResults) {
        this.fragment = fragment;
        this.lampType = lampType;
        this.hideResults = hideResults;
    }
}
