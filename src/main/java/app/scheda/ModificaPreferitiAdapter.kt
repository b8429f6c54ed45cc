/*
 * Backs a list where the user picks favourite elements. Each row shows an element's icon, its
 * localized title and a star icon whose look follows membership in selectedElements. The
 * SearchListener callbacks switch visibleElements between the full list and a filtered copy, then
 * refresh the list. getCount, getItem and getView all read visibleElements, so rows follow the
 * current filter and not the list handed to ArrayAdapter. Each row gets a click listener built
 * from this adapter, its element and its holder.
 */
package app.scheda

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.market.ColorChannel
import app.market.SearchBar
import app.util.withKeyIcon
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.util.Locale

class ModificaPreferitiAdapter(context: Context, elements: MutableList<SchedaElement?>?, selectedElements: MutableList<SchedaElement?>, var highlightMatches: Boolean) : ArrayAdapter<SchedaElement?>(context, R.layout.riga_listview_modifica_preferiti, elements!!), SearchBar.SearchListener {

    private val inflater = LayoutInflater.from(context)
    private val elements: MutableList<SchedaElement?> = elements!!
    /**
     * Starts as the same list object as elements, so no filter applies until a query arrives.
     */
    private var visibleElements: MutableList<SchedaElement?>? = elements
    /**
     * Copied into a LinkedHashSet, so later changes to the caller's list are not seen. Duplicates
     * collapse by SchedaElement equality (same key), and first-seen order is kept.
     */
    val selectedElements: MutableSet<SchedaElement?> = LinkedHashSet<SchedaElement?>(selectedElements)

    override fun onSearchVisibilityChanged(visible: Boolean) {
        // Hiding the search bar clears the filter. Showing it leaves the list as it is until a
        // query arrives.
        if (!visible) {
            visibleElements = elements
            notifyDataSetChanged()
        }
    }

    override fun onQueryChanged(text: String) {

        // Matches a substring of the localized title without regard to case, under the default
        // locale. For example, the query "LUX" keeps a title "Calcolo lux". An empty query
        // restores the full list.
        visibleElements = if (text!!.isEmpty()) {
            elements
        } else {
            this.elements.filter {
                context.getString((it?.titleResId)!!).lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
            }.toMutableList()
        }

        notifyDataSetChanged()
    }

    /**
     * A selected row gets the filled icon and the selected tint, any other row the outline icon
     * and the other tint. A null icon view throws.
     */
    fun updateFavoriteIcon(favoriteIcon: ImageView?, isSelected: Boolean) {
        if (isSelected) {
            favoriteIcon!!.setImageResource(R.drawable.ic_preferito_selected)
            favoriteIcon.setColorFilter(ContextCompat.getColor(context, R.color.favorite_element_selected), PorterDuff.Mode.SRC_ATOP)
        } else {
            favoriteIcon!!.setImageResource(R.drawable.ic_preferito)
            favoriteIcon.setColorFilter(ContextCompat.getColor(context, R.color.favorite_element_not_selected), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun getCount(): Int {
        return visibleElements!!.size
    }

    override fun getItem(position: Int): SchedaElement? {
        return visibleElements!!.get(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        // Views are recycled. A new row caches its child views in a ViewHolder stored as its tag,
        // and a recycled row reuses that holder, so all row state below must be reset on every
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.riga_listview_modifica_preferiti, parent, false)
            holder = ViewHolder(
                convertView.findViewById(R.id.root_layout),
                convertView.findViewById(R.id.icona_imageview),
                convertView.findViewById(R.id.nome_textview),
                convertView.findViewById(R.id.preferito_imageview)
            )
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val rawElement = visibleElements!!.get(position)

        val element = rawElement!!

        holder.icon.setImageResource(element.iconResId)
        holder.title.setText(element.titleResId)
        // The title set by resource id is replaced here by the localized title. When highlighting
        // is on and the element is highlighted, that title goes through withKeyIcon.
        val title = ColorChannel.localizedTitle(context, element.titleResId)
        if (highlightMatches && element.highlighted) {
            holder.title.text = withKeyIcon(context, title)
        } else {
            holder.title.text = title
        }

        // Set on every call, because a recycled row keeps the icon state of the element it showed
        // before.
        updateFavoriteIcon(holder.favoriteIcon, selectedElements.contains(rawElement))

        // === Click su tutta la riga ===
        holder.root.setOnClickListener(ElementClickListener(this, rawElement, holder))

        return convertView
    }

    
    internal class ViewHolder(val root: View,
                              val icon: ImageView,
                              val title: TextView,
                              val favoriteIcon: ImageView)
}
