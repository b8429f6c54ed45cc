/*
 * Shows the pro-key layout and hands its button's clicks to a CalculatorClickListener built with
 * this activity.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.os.Bundle
import android.widget.Button

import it.ettoregallina.calcoliilluminotecnici.huawei.R

import app.calcoli.ui.BaseActivity
import app.ui.CalculatorClickListener

class ActivityProKey : BaseActivity() {

    companion object {
        /**
         * Compile-time constant 0, reachable as ActivityProKey.defaultCode.
         */
        const val defaultCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_key)
        setActionBarTitle(R.string.butils_ripristina_pro_key)

        val button = findViewById<Button>(R.id.prokey_button)
        button.setOnClickListener(CalculatorClickListener(this))
    }

}
