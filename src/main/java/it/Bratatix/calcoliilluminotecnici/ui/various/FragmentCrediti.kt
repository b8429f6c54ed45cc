/*
 * Builds the credits view in code, with no layout file: one padded TextView inside a ScrollView.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * The credits tab of the About screen: the libraries the app is built on.
 */
class FragmentCrediti : GeneralFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 16 dp in pixels, truncated: at density 2.625 that is 42 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val textView = TextView(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            setText(R.string.crediti_testo)
        }
        // A ScrollView holds a single child, so the text view is that child and long text scrolls.
        return ScrollView(requireContext()).apply { addView(textView) }
    }
}
