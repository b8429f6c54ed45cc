/*
 * Lists every LampShape constant in a ListView built in code, one row per constant showing its
 * code, description and icon. The adapter takes LampShape.entries once at construction, so rows
 * follow the enum's declaration order. LampShapeViewHolder caches a row's three views in the row's
 * tag, so recycled rows skip the findViewById lookups.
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
import app.lighting2.LampShape
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentFormaLampade : GeneralFragmentCalcolo() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        hideActionBarShadow()

        return ListView(requireContext()).apply {
            // No item click listener is set, so the selector is made transparent.
            setSelector(android.R.color.transparent)
            adapter = LampShapeAdapter(context)
        }
    }



    /**
     * ArrayAdapter also receives RES_ID_LAYOUT, but getView below inflates and binds the row
     * itself, so the default binding is not used.
     */
    class LampShapeAdapter(context: Context) : ArrayAdapter<LampShape>(
        context,
        RES_ID_LAYOUT, LampShape.entries.toTypedArray()
    ) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var v = convertView
            val viewHolder: LampShapeViewHolder
            // A null convertView means there is no row to reuse: inflate one and store its holder
            // in tag; otherwise the tag must already hold a LampShapeViewHolder set by this
            // branch.
            if (v == null) {
                v = LayoutInflater.from(context)
                    .inflate(RES_ID_LAYOUT, parent, false)

                viewHolder = LampShapeViewHolder(
                    v.findViewById(R.id.nome_serie_textview),
                    v.findViewById(R.id.descrizione_textview),
                    v.findViewById(R.id.forme_imageview)
                )
                v.tag = viewHolder
            } else {
                viewHolder = v.tag as LampShapeViewHolder
            }

            // The !! holds for any position inside the entries array.
            val lampShape = getItem(position)!!

            viewHolder.nameTextView.text = lampShape.code
            viewHolder.descriptionTextView.text = lampShape.description
            viewHolder.shapeImageView.setImageResource(lampShape.iconRes)

            return v
        }

        companion object {
            private const val RES_ID_LAYOUT = R.layout.riga_forme_lampade
        }
    }

    /**
     * Views of one row, stored in that row's tag.
     */
    class LampShapeViewHolder(
        val nameTextView: TextView,
        val descriptionTextView: TextView,
        val shapeImageView: ImageView
    )
}
