/*
 * Handles a tap on an area row. It turns the tapped position into an area index, using the
 * filtered indices while search is open. It then opens the zone screen with that index and the
 * returnResult flag as INDICE_AREA and RETURN_RESULT, and finally closes the search.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import app.util.FragmentSwitcher;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentAreeIlluminazioneInterni;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentZoneIlluminazioneInterni;


import kotlin.Pair;

public final class AreaItemClickListener implements AdapterView.OnItemClickListener {
    public final FragmentAreeIlluminazioneInterni fragment;
    public final boolean returnResult;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FragmentAreeIlluminazioneInterni fragmentAreeIlluminazioneInterni = this.fragment;
        boolean returnResult = this.returnResult;
        // While searching, the clicked position refers to the filtered list.
        int indiceArea = fragmentAreeIlluminazioneInterni.isSearchOpen()
                ? ((Number) fragmentAreeIlluminazioneInterni.getFilteredIndices().get(position)).intValue()
                : position;
        // Example: with search open and filtered indices [4, 7], a tap on position 1 gives area
        // index 7.
        FragmentSwitcher navigator = fragmentAreeIlluminazioneInterni.getActivityNavigator();
        Fragment zoneFragment = new FragmentZoneIlluminazioneInterni();
        Pair[] arguments = new Pair[2];
        arguments[0] = new Pair<>("INDICE_AREA", Integer.valueOf(indiceArea));
        arguments[1] = new Pair<>("RETURN_RESULT", Boolean.valueOf(returnResult));
        zoneFragment.setArguments(BundleKt.bundleOf(arguments));
        navigator.commitFragment(zoneFragment, true, true);
        // Search is closed only after the index has been read, while the filtered mapping still
        // matches the positions on screen.
        fragmentAreeIlluminazioneInterni.closeSearch();
    }

    /**
     * The fragment supplies search state, filtered indices and the navigator; returnResult is
     * forwarded unchanged to the zone screen.
     */
    public AreaItemClickListener(FragmentAreeIlluminazioneInterni fragment, boolean returnResult) {
        this.fragment = fragment;
        this.returnResult = returnResult;
    }
}
