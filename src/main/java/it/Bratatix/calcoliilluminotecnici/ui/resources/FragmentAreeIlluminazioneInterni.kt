/*
 * Lists the indoor lighting area names from RoomPresets and lets the user search them through a
 * text field placed in the action bar. Opening the search saves the full name list and builds a
 * searchable list of every area and every "area >> zone" pair, with a parallel list of area
 * positions. It then attaches the text watcher to the field. Each change of text replaces
 * areaNames with the matching entries and pushes them into the adapter. An empty field, or closing
 * the search, brings back the saved list, and the menu icon follows isSearchOpen after each
 * invalidateOptionsMenu.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import app.lighting2.RoomPresets
import app.listeners.AreaItemClickListener

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

import java.util.Locale

class FragmentAreeIlluminazioneInterni : GeneralFragmentCalcolo() {

    /**
     * Text of each searchable entry; each position lines up with the same position in
     * searchIndices, which holds the index of the owning area in the RoomPresets list, so both
     * lists are cleared and filled together.
     */
    val searchNames = mutableListOf<String>()

    lateinit var listView: ListView
    /**
     * Full area list kept when the search is first opened; it is set only while null, so later
     * openings keep that list rather than a filtered one.
     */
    var savedAreaNames: List<String>? = null
    var adapter: AreaAdapter? = null
    var isSearchOpen = false
    val searchIndices = mutableListOf<Int>()

    lateinit var areaNames: List<String>

    val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        // Matching is a case-insensitive substring test under Locale.ROOT. Example: with area A at
        // position 0 and zones Z1 and Z2, searchNames is [A, A >> Z1, A >> Z2] and searchIndices
        // is [0, 0, 0]; typing "z1" leaves areaNames = [A >> Z1] and filteredIndices = [0]. Text
        // with no match gives empty lists.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            val searchText = charSequence.toString()
            if (searchText.isEmpty()) {
                // If the search was never opened, savedAreaNames is null and areaNames is left
                // unchanged.
                savedAreaNames?.let { areaNames = it }
                resetFilter()
            } else {
                // Keeps the entries containing the search text, with the index of their area
                val filteredNames = ArrayList<String>()
                val filteredIndices = ArrayList<Int>()
                for (j in searchNames.indices) {
                    val item = searchNames[j]
                    if (item.lowercase(Locale.ROOT).contains(searchText.lowercase(Locale.ROOT))) {
                        filteredNames.add(item)
                        filteredIndices.add(searchIndices[j])
                    }
                }
                areaNames = filteredNames
                this@FragmentAreeIlluminazioneInterni.filteredIndices = filteredIndices
            }
            // The adapter reads only its own areas field, so it must get the new list before
            // notifyDataSetChanged for the rows to change.
            adapter?.let {
                it.areas = areaNames
                it.notifyDataSetChanged()
            }
        }
    }

    var filteredIndices = mutableListOf<Int>()

    class AreaAdapter(
        context: Context,
        areas: List<String>,
    ) : ArrayAdapter<String>(
        context,
        R.layout.riga_aree_illuminazione_interni,
        areas
    ) {
        // Mutable so the fragment can swap the shown list; getCount, getItem and getView all read
        // this field instead of the list given to ArrayAdapter.
        var areas: List<String> = areas

        override fun getCount(): Int = areas.size

        override fun getItem(position: Int): String = areas[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup,
        ): View {
            val viewHolder: AreaViewHolder
            val view: View

            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                    R.layout.riga_aree_illuminazione_interni,
                    parent,
                    false
                )

                val icon = view.findViewById<ImageView>(R.id.icona_imageview)
                val nameView = view.findViewById<TextView>(R.id.nome_textview)
                viewHolder = AreaViewHolder(icon, nameView)

                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as AreaViewHolder
            }

            // Every row gets the same icon; only the text depends on the position.
            viewHolder.icon.setImageResource(R.drawable.ico_illuminazione_casa_grigia)
            viewHolder.nameView.text = areas[position]

            return view
        }
    }

    class AreaViewHolder(
        val icon: ImageView,
        val nameView: TextView,
    )

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        listView = ListView(context)

        areaNames = RoomPresets().getPresets(requireContext()).map { getString(it.nameRes) }
        hideKeyboard()

        /**
         * A missing key reads as false, and requireArguments throws if the fragment has no
         * arguments bundle; the flag is passed on to the click listener.
         */
        val returnResult = requireArguments().getBoolean("RETURN_RESULT", false)
        adapter = AreaAdapter(requireContext(), areaNames)
        listView.divider = null
        listView.adapter = adapter
        listView.onItemClickListener = AreaItemClickListener(this, returnResult)

        return listView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops the cerca_elemento item if it is already in the menu, so only this screen's search
        // item remains.
        menu.findItem(R.id.cerca_elemento)?.let { menu.removeItem(it.itemId) }
        inflater.inflate(R.menu.aree_illuminazione_menu, menu)
        
        // Aggiorna l'icona in base allo stato
        menu.findItem(R.id.cerca_area_o_zona)?.setIcon(
            if (isSearchOpen) R.drawable.ic_menu_done
            else R.drawable.baseline_search_white_24
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cerca_area_o_zona -> {
                if (isSearchOpen) {
                    closeSearch()
                } else {
                    val supportActionBar = requireAppCompatActivity().supportActionBar
                    if (supportActionBar != null) {
                        // The search state changes only when an action bar exists; without one,
                        // the tap only refreshes the menu.
                        isSearchOpen = true
                        supportActionBar.setDisplayShowCustomEnabled(true)
                        supportActionBar.setCustomView(R.layout.search_bar)

                        val searchEditText: EditText = supportActionBar.customView
                            .findViewById(R.id.searchEditText)
                        searchEditText.addTextChangedListener(searchWatcher)
                        searchEditText.requestFocus()

                        searchEditText.imeOptions = EditorInfo.IME_ACTION_DONE

                        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.showSoftInput(searchEditText, 0)

                        // Must run before the watcher first changes areaNames, so the saved copy
                        // holds the full list.
                        if (savedAreaNames == null) savedAreaNames = areaNames

                        // Searchable entries: every area and every "area >> zone" pair
                        searchNames.clear()
                        searchIndices.clear()
                        // Both lists are rebuilt on every opening from a fresh read of the
                        // presets: one entry for the area itself and one per zone, each tagged
                        // with the area position i.
                        val allAreas = RoomPresets().getPresets(requireContext())
                        for (i in allAreas.indices) {
                            val area = allAreas[i]
                            searchNames.add(getString(area.nameRes))
                            searchIndices.add(i)
                            for (zone in area.items) {
                                val fullName = String.format("%s >> %s",
                                    getString(area.nameRes),
                                    zone.getName(requireContext()))
                                searchNames.add(fullName)
                                searchIndices.add(i)
                            }
                        }
                        resetFilter()
                    }
                }
                // Makes onCreateOptionsMenu run again, so the icon switches between search and
                // done.
                activity?.invalidateOptionsMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Fills filteredIndices with 0 up to searchNames.size - 1, one value per searchable entry in
     * order; called when the search opens and when the field is emptied.
     */
    fun resetFilter() {
        filteredIndices.clear()
        for (i in searchNames.indices) {
            filteredIndices.add(i)
        }
    }

    /**
     * Does nothing without an action bar; it hides the custom view and the keyboard and shows the
     * saved list again.
     */
    fun closeSearch() {
        val supportActionBar = requireAppCompatActivity().supportActionBar
        if (supportActionBar != null) {
            isSearchOpen = false
            hideKeyboard()
            supportActionBar.setDisplayShowCustomEnabled(false)
            savedAreaNames?.let { areaNames = it }
            adapter?.let {
                it.areas = areaNames
                it.notifyDataSetChanged()
            }
        }
    }
}
