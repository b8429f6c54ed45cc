package it.Bratatix.calcoliilluminotecnici.ui.various

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import app.catalog.SheetCatalog
import app.lighting2.LightSource
import app.scheda.SchedaElement
import app.scheda.PreferitiLoader
import app.strings.getDisplayString
import app.text.EditTextUtils
import app.ui.ColoredToast

import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityDetail
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Si tratta di un generale fragment per i calcoli.
 * Ha contenuti in comune a tutti i fragment calcolo, come
 * il menu dei preferiti, o un elemento della scheda.
 */
open class GeneralFragmentCalcolo : GeneralFragment() {

    /**
     * Read from the arguments on every access. It throws if there are no arguments or the entry is
     * not a SchedaElement. createFragment sets it.
     */
    val element: SchedaElement
        get() = requireArguments().getSerializable(BUNDLE_KEY_ELEMENT) as SchedaElement

    lateinit var favoriteMenuUtils: PreferitiLoader


    /*
    1 - Fragment overrides
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate because it needs both a context and the element from the arguments.
        favoriteMenuUtils = PreferitiLoader(
            requireContext(),
            SheetCatalog(),
            this.element
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // If R.id.formula is already in the menu, this menu was already filled. Skipping avoids
        // adding every item twice.
        if (menu.findItem(R.id.formula) == null) {
            inflater.inflate(R.menu.menu_calcoli, menu)
            inflater.inflate(R.menu.menu_screenshot_stampa, menu)

            // Nasconde la voce di menu "formula" se non è presente una formula per questa scheda.
            val hideFormula = element.label == null
            menu.findItem(R.id.formula).isVisible = !hideFormula

            favoriteMenuUtils.defaultElement?.let {
                // Shows "add" or "remove" depending on whether the element is already stored as a
                // favorite. It is placed at menuOrder among the menu items.
                if (!favoriteMenuUtils.loadFavorites().getElements().contains(it)) {
                    menu.add(
                        0,
                        ADD_FAVORITE_ITEM_ID,
                        favoriteMenuUtils.menuOrder,
                        R.string.aggiungi_preferito
                    )
                } else {
                    menu.add(
                        0,
                        REMOVE_FAVORITE_ITEM_ID,
                        favoriteMenuUtils.menuOrder,
                        R.string.rimuovi_preferito
                    )
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.formula -> {
                val intent = Intent(context, ActivityDetail::class.java)
                intent.putExtra(BUNDLE_KEY_ELEMENT, this.element)
                intent.action = "ACTION_SHOW_FORMULA"
                startActivity(intent)
                true
            }

            ADD_FAVORITE_ITEM_ID -> {
                favoriteMenuUtils.defaultElement?.let { elemento ->
                    val scheda = favoriteMenuUtils.loadFavorites()
                    val elementi = scheda.getElements().apply { add(elemento) }
                    // Favorites are stored in serialized form under the key "preferiti". The toast
                    // appears even when defaultElement is null and nothing was saved.
                    favoriteMenuUtils.orderStore.saveOrder("preferiti", elementi)
                }
                val toast = ColoredToast.makeTextFromResource(
                    requireContext(),
                    R.string.preferito_aggiunto,
                    Toast.LENGTH_LONG
                )
                toast.show()
                // The menu is built again, so it offers the opposite action.
                requireActivity().invalidateOptionsMenu()
                true
            }

            REMOVE_FAVORITE_ITEM_ID -> {
                favoriteMenuUtils.defaultElement?.let { elemento ->
                    val scheda = favoriteMenuUtils.loadFavorites()
                    val elementi = scheda.getElements().apply { remove(elemento) }
                    favoriteMenuUtils.orderStore.saveOrder("preferiti", elementi)
                }
                val toast = ColoredToast.makeTextFromResource(
                    requireContext(),
                    R.string.preferito_rimosso,
                    Toast.LENGTH_LONG
                )
                toast.show()
                // The menu is built again, so it offers the opposite action.
                requireActivity().invalidateOptionsMenu()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBarTitle = getDisplayString(element.titleResId)
        generalActivity.supportActionBar?.title = actionBarTitle
    }


    /*
    3 - GeneralFragmentCalcolo
     */

    /**
     * Ritorna true se l'elemento è [SchedaElement.highlighted]
     * e l'acquisto non risulta effettuato.
     */
    val shouldHideFavorite: Boolean
        get() {
            val sheet = element
            return sheet.highlighted && !isPurchased
        }


    /**
     * Fornisce le label dei valori di [LightSource].
     */
    val lightSourceLabels: List<String>
        get() {
            return LightSource.values().map { getString(it.nameRes) }
        }

    /**
     * Ottiene il valore della lunghezza presente nel [lunghezzaEditText],
     * nel caso l'unità di misura selezionata in [piedi] sia il piede, si effettua la conversione.
     */
    @Throws(NessunParametroException::class, ParametroNonValidoException::class)
    fun getLengthValue(lunghezzaEditText: EditText, piedi: Spinner): Double {
        // Spinner position 0 means metres and 1 means feet. Any other position throws.
        return when (val lunghezzaUnitSelectedPosition = piedi.selectedItemPosition) {
            0 -> EditTextUtils.getDouble(lunghezzaEditText)
            // 1 ft = 0.3048 m, so 10 ft gives 3.048 m.
            1 -> EditTextUtils.getDouble(lunghezzaEditText) * 0.3048
            else -> throw IllegalArgumentException(
                "Posizione spinner umisura lunghezza non valida: $lunghezzaUnitSelectedPosition"
            )
        }
    }

    /**
     * Ottiene il valore della superficie presente nel [superficieEditText],
     * nel caso l'unità di misura selezionata in [piedi] sia il piede quadrato, si effettua la conversione.
     */
    @Throws(NessunParametroException::class, ParametroNonValidoException::class)
    fun getSurfaceValue(superficieEditText: EditText, piedi: Spinner): Double {
        return when (val lunghezzaUnitSelectedPosition = piedi.selectedItemPosition) {
            0 -> EditTextUtils.getDouble(superficieEditText)
            // 1 m² = 10.76391 ft², so 100 ft² gives about 9.29 m².
            1 -> EditTextUtils.getDouble(superficieEditText) / 10.76391
            else -> throw IllegalArgumentException(
                "Posizione spinner umisura superficie non valida: $lunghezzaUnitSelectedPosition"
            )
        }
    }

    /**
     * Applies the saved length unit to the spinners in order. It stops at the first one that is no
     * longer at position 0, leaving it and the rest unchanged.
     */
    fun restoreUnitSelection(vararg spinners: Spinner) {
        val unitsLabel = arrayOf("m", "ft")
        val lengthUnitsLabel = getPreferences()
            .getString("umisura_lunghezza", unitsLabel.first())
            ?: return
        for (spinner in spinners) {
            if (spinner.selectedItemPosition != 0) {
                break
            }
            // The saved value is one of the unit codes the settings store. The default is the
            // metre, which selects position 0.
            val position = unitsLabel.indexOf(lengthUnitsLabel)
            try {
                spinner.setSelection(position)
            } catch (e: Exception) {
                Log.e(
                    this.javaClass.simpleName,
                    "Impossibile cambiare la posizione delle spinner lunghezza: $position",
                    e
                )
            }

        }
    }


    companion object {
        const val BUNDLE_KEY_ELEMENT = "BUNDLE_KEY_ELEMENT"
        /**
         * Ids for menu items added in code. onOptionsItemSelected dispatches on them, so they must
         * differ from every id in the inflated menus.
         */
        private const val ADD_FAVORITE_ITEM_ID = 7697425
        private const val REMOVE_FAVORITE_ITEM_ID = 7697426

        /**
         * Crea il [Fragment] con un bundle che ha come chiave [BUNDLE_KEY_ELEMENT] e
         * come valore un [SchedaElement].
         *
         * @param element [SchedaElement] corrispondente al fragment da creare.
         *
         * @return [Fragment] creato
         */
        fun createFragment(element: SchedaElement?): Fragment? {
            // The element's type must have a no-argument constructor. A null element or a type
            // that is not a Fragment yields null.
            val fragment = element?.type?.newInstance() as? Fragment
            fragment?.arguments = bundleOf(BUNDLE_KEY_ELEMENT to element)
            return fragment
        }
    }
}
