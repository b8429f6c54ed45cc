/*
 * Supplies one tab page for each scheda; each page finds its scheda by position. With this
 * behaviour only the visible page is resumed, and the others stay started.
 */
package app.scheda

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentListaCalcoli

/**
 * One page per scheda: a FragmentListaCalcoli told its position by "TAB_POSITION", titled with the
 * scheda's name.
 */
open class PagerAdapterBase(private val context: Context, val schede: List<Scheda>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = schede.size

    /**
     * FragmentPagerAdapter keeps the fragments it has created, so this runs only for pages not
     * made yet. The position travels in the arguments, which survive recreation.
     */
    override fun getItem(position: Int): Fragment =
        FragmentListaCalcoli().apply { arguments = bundleOf("TAB_POSITION" to position) }

    override fun getPageTitle(position: Int): CharSequence = context.getString(schede[position].nameResId)
}
