/*
 * Gives the catalogue a pager adapter that passes context, tabs and fragment manager unchanged to
 * PagerAdapterBase.
 */
package app.catalog

import android.content.Context

import androidx.fragment.app.FragmentManager

import app.scheda.PagerAdapterBase
import app.scheda.Scheda

class SheetPagerAdapter(context: Context, schede: List<Scheda>, fm: FragmentManager) :
    PagerAdapterBase(context, schede, fm)
