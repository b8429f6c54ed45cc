/*
 * Shows one drawable, chosen by the subclass through getImageRes, in a zoomable PhotoView and
 * makes it printable. onViewCreated loads the image into R.id.imageview. buildPrintAdapter looks
 * up that same view when printing starts, so it passes null to BitmapPrintAdapter if the view no
 * longer exists.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.github.chrisbanes.photoview.PhotoView
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import print.BitmapPrintAdapter

abstract class FragmentShowImageBase : GeneralFragmentCalcolo() {

    override fun buildPrintAdapter(): BitmapPrintAdapter {
        // Prints the bitmap of the image view. The file name comes from element.titleResId.
        return BitmapPrintAdapter(requireContext(),
            view?.findViewById<View>(R.id.imageview))
            .apply {
                nomeStampa = getString(element.titleResId)
            }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_show_image, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup uses the PhotoView type, so R.id.imageview in fragment_show_image must be a
        // PhotoView or the call fails with a ClassCastException.
        val imageView = requireView().findViewById<PhotoView>(R.id.imageview)
        imageView.setImageResource(getImageRes())
    }

    /**
     * Drawable id that is loaded into the PhotoView each time the view is created.
     */
    @DrawableRes
    abstract fun getImageRes(): Int

}
