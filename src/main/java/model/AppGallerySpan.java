/*
 * Handles a tap on linked text by opening the current app's page through MarketLauncher, with
 * HUAWEI as both the store passed in and the store returned by getDefaultStore.
 */
package model;

import android.text.style.ClickableSpan;
import android.view.View;

import app.market.MarketLauncher;

/** Opens this app's page on Huawei AppGallery. */
public final class AppGallerySpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        new MarketLauncher(widget.getContext(), MarketLauncher.Store.HUAWEI) {
            @Override
            public MarketLauncher.Store getDefaultStore() {
                return MarketLauncher.Store.HUAWEI;
            }
        }.openCurrentAppPage();
    }
}
