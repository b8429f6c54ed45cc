/*
 * RecyclerView adapter whose rows come from one of two lists, switched by searching through
 * shownItems. Drag moves change elements through moveElement, and the search writes its matches
 * into items. Binding, counting and selection all read shownItems, so positions always refer to
 * the list on screen. selected marks one row in two-pane mode and is set by selectPosition or by a
 * tap.
 */
package app.scheda

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.market.ColorChannel
import app.util.withKeyIcon
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * The rows of one section. Outside a search it shows [elements], the section in the user's order,
 * which a drag can change; while [searching] it shows [items], the matches among [allItems] (every
 * element of the catalog). A tap opens the element through [ElementListener].
 */
class SchedaAdapter(
    val context: Context,
    val dragEnabled: Boolean,
    allElements: List<SchedaElement?>,
    private val listener: ElementListener
) : RecyclerView.Adapter<SchedaAdapter.ViewHolder>() {

    interface ElementListener {
        fun openElement(elementoScheda: SchedaElement)
    }

    /**
     * Nulls in the input are dropped here; elements may still hold nulls.
     */
    val allItems: List<SchedaElement> = allElements.filterNotNull()
    /**
     * A copy, so filtering items never changes allItems.
     */
    var items: MutableList<Any?> = ArrayList(allItems)
    /**
     * Empty until the owner fills it; until then the non-search view has no rows.
     */
    var elements: MutableList<SchedaElement?> = mutableListOf()

    /** Two-pane mode: the row of the element shown in the detail pane stays marked. */
    var detailEnabled = false

    /** The user has not bought PRO: the PRO-only (highlighted) elements carry the key icon. */
    var showAds = false

    /** True once a drag has changed the order of [elements]. */
    var orderChanged = false
        private set

    /**
     * Compared by equality during binding; null marks no row.
     */
    private var selected: SchedaElement? = null

    /** Set when the search opens and cleared when it closes; either way it starts from all items. */
    var searching = false
        set(value) {
            field = value
            // A new copy every time, so the filter of an earlier search is discarded.
            items = ArrayList(allItems)
            notifyDataSetChanged()
        }

    private val shownItems: List<Any?>
        get() = if (searching) items else elements

    fun selectPosition(position: Int) {
        // An out-of-range position gives null and clears the mark. The whole list is rebound
        // because the row marked before is not known.
        selected = shownItems.getOrNull(position) as SchedaElement?
        notifyDataSetChanged()
    }

    /** Moves a dragged row; FragmentListaCalcoli saves the new order when it stops. */
    fun moveElement(from: Int, to: Int) {
        // Remove, then insert: [A, B, C] with from 0 and to 2 becomes [B, C, A].
        elements.add(to, elements.removeAt(from))
        orderChanged = true
        notifyItemMoved(from, to)
    }

    override fun getItemCount(): Int = shownItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.riga_lista_calcoli, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null in elements would fail this cast, so the shown list must hold only elements.
        val element = shownItems[position] as SchedaElement
        holder.icon.setImageResource(element.iconResId)
        val title = ColorChannel.localizedTitle(context, element.titleResId)
        // The key icon appears only when both conditions hold; PRO users see plain titles.
        holder.title.text = if (showAds && element.highlighted) withKeyIcon(context, title) else title
        // Activation is also cleared, because recycled views keep the state of their previous row.
        holder.itemView.isActivated = detailEnabled && element == selected
        holder.itemView.setOnClickListener {
            // The selection moves before the element opens, so the new row gets the mark and the
            // old row loses it.
            if (detailEnabled) {
                selected = element
                notifyDataSetChanged()
            }
            listener.openElement(element)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icona_imageview)
        val title: TextView = view.findViewById(R.id.nome_textview)
    }
}
