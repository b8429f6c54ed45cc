/*
 * Handles a tap on linked text by passing the stored package name to the stored MarketLauncher's
 * openStorePage; the tapped view is ignored and both values are fixed at construction.
 */
package model;

import android.text.style.ClickableSpan;
import android.view.View;

import app.market.MarketLauncher;

/** Opens the store page of the PRO key package. */
public final class ProKeySpan extends ClickableSpan {
    public final MarketLauncher storeManager;
    public final String packagePro;

    public ProKeySpan(MarketLauncher storeManager, String packagePro) {
        this.storeManager = storeManager;
        this.packagePro = packagePro;
    }

    @Override
    public void onClick(View widget) {
        storeManager.openStorePage(packagePro);
    }
}
