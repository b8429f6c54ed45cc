/*
 * Shows the fixed fragment_temperatura_colore layout. onCreateView only inflates it into the
 * container without attaching, and adds no data binding beyond what GeneralFragmentCalcolo
 * provides.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentTemperaturaColore : GeneralFragmentCalcolo() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_temperatura_colore, container, false)
    }

}
