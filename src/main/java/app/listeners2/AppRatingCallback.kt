/*
 * A MarketLauncher whose only change is the default store; opening pages works as in
 * MarketLauncher.
 */
package app.listeners2

import android.content.Context
import app.market.MarketLauncher

/** Opens store pages on the store of this build: the Huawei flavour uses Huawei App Gallery. */
class AppRatingCallback(context: Context) : MarketLauncher(context, null) {
    override fun getDefaultStore(): Store = Store.HUAWEI
}
