/*
 * Shows a fixed legend of lighting plan symbols, each a drawable next to its name, in a ListView
 * built in code. onCreateView builds the item list in display order, grouped by the inline
 * comments, and hands it to SymbolAdapter. The adapter inflates riga_simboli rows and caches their
 * image and text views in a ViewHolderRisultati stored in the row tag. SymbolItem holds only
 * resource ids, so the image and text are looked up from resources each time a row is bound.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.market.ColorChannel
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentSimboli : GeneralFragmentCalcolo() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ListView(requireContext()).apply {
            // No item click listener is set, so the selector is made transparent.
            setSelector(android.R.color.transparent)
            ColorChannel.applyListStyle(this)
            // List order is screen order; simb_emergenza and simb_emergenza2 both use
            // lampada_emergenza, so two rows share the same label with different symbols.
            val elementi = listOf(

                    // luce generica
                    SymbolItem(R.drawable.simb_lampada, R.string.lampada),
                    SymbolItem(R.drawable.simb_proiettore, R.string.proiettore),
                    SymbolItem(R.drawable.simb_proiettore_fstretto, R.string.proiettore_fascio_stretto),
                    SymbolItem(R.drawable.simb_proiettore_flargo, R.string.proiettore_fascio_largo),
                    SymbolItem(R.drawable.simb_riflettore_industriale, R.string.riflettore_industriale),

                    // fluorescenti
                    SymbolItem(R.drawable.simb_lampada_fluorescente, R.string.lampada_fluorescente),
                    SymbolItem(R.drawable.simb_fluor_esterno, R.string.fluorescente_esterno),
                    SymbolItem(R.drawable.simb_fluor_incasso, R.string.fluorescente_incasso),

                    // lampade varie
                    SymbolItem(R.drawable.simb_incendescente_muro, R.string.incandescente_a_muro),
                    SymbolItem(R.drawable.simb_emergenza, R.string.lampada_emergenza),
                    SymbolItem(R.drawable.simb_emergenza2, R.string.lampada_emergenza),
                    SymbolItem(R.drawable.simb_lampada_trasformatore, R.string.lampada_trasformatore),
                    SymbolItem(R.drawable.simb_lamp_a_scarica, R.string.lampada_a_scarica),

                    // tipi di lampade
                    SymbolItem(R.drawable.simb_lampada_xeno, R.string.lampada_xeno),
                    SymbolItem(R.drawable.simb_lampada_mercurio, R.string.lampada_a_mercurio),
                    SymbolItem(R.drawable.simb_lampada_neon, R.string.lampada_neon),
                    SymbolItem(R.drawable.simb_led, R.string.lampada_led),

                    // luci speciali
                    SymbolItem(R.drawable.simb_segnapasso, R.string.segnapasso),
                    SymbolItem(R.drawable.simb_lampada_gabbia, R.string.lampada_gabbia),
                    SymbolItem(R.drawable.simb_illuminazione_indiretta, R.string.illuminazione_indiretta),
                    SymbolItem(R.drawable.simb_indicatore, R.string.indicatore)
            )
            // Inside apply, context is the ListView's own, which came from requireContext above.
            adapter = SymbolAdapter(context, elementi)
        }
    }



    /**
     * ArrayAdapter also receives RES_ID_LAYOUT, but getView below inflates and binds the row
     * itself, so the default binding is not used.
     */
    class SymbolAdapter(context: Context, list: List<SymbolItem>) : ArrayAdapter<SymbolItem>
        (context,
            RES_ID_LAYOUT, list) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var v = convertView
            val viewHolder: ViewHolderRisultati
            // A null convertView means there is no row to reuse: inflate one and store its holder
            // in tag; otherwise the tag must already hold the ViewHolderRisultati set by this
            // branch.
            if (v == null) {
                val inflater = LayoutInflater.from(context)
                v = inflater.inflate(RES_ID_LAYOUT, parent, false)
                viewHolder = ViewHolderRisultati(
                        v.findViewById(R.id.simbolo_imageview),
                        v.findViewById(R.id.simbolo_textview))
                v.tag = viewHolder
            } else {
                viewHolder = v.tag as ViewHolderRisultati
            }

            // The !! holds for any position inside the list given to the adapter.
            val simboloItem = getItem(position)!!

            viewHolder.simboloImageView.setImageResource(simboloItem.immagine)
            // descrizione is a string resource id, so the Int overload of setText looks up the
            // text.
            viewHolder.simboloTextView.setText(simboloItem.descrizione)

            return v
        }

        companion object {
            private const val RES_ID_LAYOUT = R.layout.riga_simboli
        }

    }

    /**
     * Views of one row, kept in the row tag so recycled rows skip findViewById.
     */
    class ViewHolderRisultati(val simboloImageView: ImageView, val simboloTextView: TextView)

    class SymbolItem(@param:DrawableRes val immagine: Int,
                     @param:StringRes val descrizione: Int)
}
