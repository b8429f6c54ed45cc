/*
 * Shows the about screen by loading the activity_about layout and titling the action bar with the
 * about string.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.os.Bundle

import app.calcoli.ui.BaseActivity

import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivityAbout : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setActionBarTitle(R.string.about)
    }
}
