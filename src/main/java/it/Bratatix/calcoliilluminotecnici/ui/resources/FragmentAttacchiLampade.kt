/*
 * Shows every LampBase value as a row with its name, a lamp picture and a pin diagram. When
 * shouldHideFavorite is set, the adapter is built in limited mode and the billing activity opens
 * once the view exists. Screenshot builds also schedule DelayedStartRunnable half a second after
 * the view is created.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import app.lighting2.LampBase
import app.runnables.DelayedStartRunnable
import app.util.adjustTextSize

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentAttacchiLampade : GeneralFragmentCalcolo() {

    /**
     * Backed directly by LampBase.values(), so the rows follow the enum declaration order.
     */
    class AttacchiAdapter(
        context: Context,
        val isLimited: Boolean,
    ) : ArrayAdapter<LampBase>(context, R.layout.riga_attacchi_lampade, LampBase.values()) {

        class AttacchiViewHolder(
            val nameView: TextView,
            val lampImage: ImageView,
            val schemaImage: ImageView,
        )

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup,
        ): View {
            val viewHolder: AttacchiViewHolder
            val view: View

            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                    R.layout.riga_attacchi_lampade,
                    parent,
                    false
                )

                val nameView = view.findViewById<TextView>(R.id.nome_attacco_textview)
                val lampImage = view.findViewById<ImageView>(R.id.lampada_imageview)
                val schemaImage = view.findViewById<ImageView>(R.id.schema_imageview)
                viewHolder = AttacchiViewHolder(nameView, lampImage, schemaImage)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as AttacchiViewHolder
            }

            val lampBase = getItem(position)!!
            viewHolder.nameView.text = lampBase.label
            viewHolder.nameView.adjustTextSize(6f)

            /**
             * In limited mode only positions 0 to 3 show real pictures; from the fifth row on,
             * both images become placeholders while the name stays visible. Example: with 10
             * bases, rows 4 to 9 are masked.
             */
            if (isLimited && position >= 4) {
                viewHolder.lampImage.setImageResource(R.drawable.lamp_null)
                viewHolder.schemaImage.setImageResource(R.drawable.pin_attacco_null)
            } else {
                viewHolder.lampImage.setImageResource(lampBase.baseIcon)
                viewHolder.schemaImage.setImageResource(lampBase.pinIcon)
            }

            return view
        }
    }

    lateinit var listView: ListView

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The transparent selector removes the highlight drawn when a row is pressed.
        listView = ListView(requireContext()).apply {
            setSelector(android.R.color.transparent)
            adapter = AttacchiAdapter(context, shouldHideFavorite)
        }
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideActionBarShadow()
        // Limited mode sends the user to the billing screen as soon as the list is shown.
        if (shouldHideFavorite) {
            openBillingActivity()
        }
        // Screenshot builds only
        if (BuildConfig.BUILD_TYPE == "screenshots") {
            // Posted on the main looper, so the runnable runs on the UI thread 500 ms after the
            // view is created.
            Handler(Looper.getMainLooper()).postDelayed(
                DelayedStartRunnable(this),
                500L
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
