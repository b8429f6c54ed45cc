/*
 * Handles clicks by the kind chosen at construction. Kind 0 tells a SearchBar listener that the
 * search view is visible. Kind 1 shows a loading summary on the command-line preference and starts
 * loading the purchase info that its handler needs.
 */
package app.listeners2;

import android.view.View;

import app.calcoli.ui.CommandLineDialogHandler;
import app.market.SearchBar;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;
import preferences.BasePreference;

/**
 * One click listener shared by several views. Each constructor fixes kind and its target, and the
 * target's type must match kind or the cast in onClick throws.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * 0 for search, 1 for the command line; onClick casts target according to this value.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Only the two constructors set kind, so any other value cannot occur and would do
        // nothing.
        switch (this.kind) {
            case 0:
                // The search view opened: the listener filters from now on.
                ((SearchBar.SearchListener) this.target).onSearchVisibilityChanged(true);
                return;
            case 1:
                // Command line: the app data is gathered first, then the handler opens the dialog
                // and clears the loading summary.
                CommandLineDialogHandler handler = (CommandLineDialogHandler) this.target;
                handler.preference.setSummary(R.string.butils_caricamento);
                handler.settingsActivity.bundleDatiApplicazioneGenerator.loadPurchaseInfo(handler);
                return;
        }
    }

    public ClickListener(SearchBar.SearchListener listener, SearchBar searchBar) {
        this.kind = 0;
        this.target = listener;
    }

    public ClickListener(BasePreference preference, ActivityImpostazioni activity) {
        this.kind = 1;
        // Each listener builds its own handler from the preference and the activity, and onClick
        // hands that same handler to the loader.
        this.target = new CommandLineDialogHandler(preference, activity);
    }
}
