/*
 * Shows every LedSmd value in a GridView. onCreate sets the title from the inherited element,
 * inflates the layout, chooses the column count and attaches the adapter. createHelper wraps that
 * same grid in a ViewHelper and titles it with the action bar's current title.
 */
package it.Bratatix.calcoliilluminotecnici.activityrisorse

import lib.common.app.adapters.LedSmdAdapter
import lib.common.app.activities.BaseActivity
import lib.common.app.resources.LedSmd
import lib.common.utils.views.ViewHelper

import android.content.res.Configuration
import android.os.Bundle
import android.widget.GridView

import app.util.ScreenUtils

import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivitySmdLed : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(getElement().resIdTitolo)
        setContentView(R.layout.activity_led_smd)

        // Three columns only when ScreenUtils.isTablet(this) holds and the screen is in landscape;
        // every other case uses a single column.
        findViewById<GridView>(R.id.gridview).numColumns = if (ScreenUtils.isTablet(this) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 1
        findViewById<GridView>(R.id.gridview).adapter = LedSmdAdapter(this, LedSmd.values())
    }

    override fun createHelper(): ViewHelper {
        return ViewHelper(this, findViewById<GridView>(R.id.gridview)).apply {
            // supportActionBar!! throws if the activity has no action bar. The title is read when
            // the helper is created, so it reflects setActionBarTitle only if onCreate has already
            // run.
            title = supportActionBar!!.title.toString()
        }
    }
}
