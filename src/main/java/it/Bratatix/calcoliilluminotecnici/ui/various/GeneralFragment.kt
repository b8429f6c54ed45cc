/*
 * Provides a base fragment that binds to its BaseActivity in onAttach and gives subclasses that
 * activity's navigator, fragment manager and action bar. getContentView picks the view to capture,
 * and both the print and screenshot menu actions use it. buildPrintAdapter narrows that view to
 * the visible ViewPager2 page when there is one. generalActivity and screenshotManager are set in
 * onAttach, so helpers that read them need an attached fragment.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.children
import androidx.core.view.get

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.calcoli.ui.BaseActivity
import app.dialogs.ScreenshotTask
import print.BitmapPrintAdapter
import app.purchase.SettingsManager
import app.strings.toDisplayText
import app.util.FeedbackEmailer
import app.util.FragmentSwitcher
import app.util.showMessageDialog

import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.Bratatix.androidutilsx.ui.MyFragment
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Classe che estende MyFragment con funzioni aggiuntive tipiche dei fragment di questa app.
 */
open class GeneralFragment : MyFragment() {

    lateinit var screenshotManager: FeedbackEmailer
    /**
     * Set in onAttach by casting the attach context, so attaching to an activity that is not a
     * BaseActivity throws ClassCastException.
     */
    lateinit var generalActivity: BaseActivity
    /**
     * Null until a screenshot is requested and again after onDestroy. Only the latest task is
     * kept, so a second request replaces the reference to the first.
     */
    var screenshotTask: ScreenshotTask? = null

    /**
     * Layout che va mostrato nello screenshot o da stampare.
     *
     * Se [generalActivity] è una istanza di [ActivityMain] si ritorna il primo figlio
     * di [detail_fragment_container], altrimenti si ritorna l'intera view.
     */
    fun getContentView(): View {
        // Only ActivityMain is checked for a detail container. A missing id or a view of another
        // type gives null through the as? cast.
        val detail = if (generalActivity is ActivityMain) {
            generalActivity.findViewById<View>(R.id.detail_fragment_container) as? FragmentContainerView
        } else null
        // Falls back to requireView when there is no detail container, and requireView throws if
        // the fragment view does not exist yet.
        return detail?.get(0) ?: requireView()
    }

    /**
     * Read again on each access from the current activity's settings, and requireActivity throws
     * when the fragment is detached.
     */
    val isPurchased: Boolean
        get() = SettingsManager.getInstance(requireActivity()).isSubscribed

    /**
     * Ottiene il gestore di navigazione di [generalActivity]
     */
    fun getActivityNavigator(): FragmentSwitcher {
        return generalActivity.navigation
    }

    /**
     * Ottiene il [FragmentManager] di [generalActivity]
     */
    fun getActivityFragmentManager(): FragmentManager {
        return generalActivity.supportFragmentManager
    }

    /**
     * Crea e ritorna il [BitmapPrintAdapter], in modo da stampare il layout.
     */
    open fun buildPrintAdapter(): BitmapPrintAdapter {
        // Se all'interno del layout è presente un [ViewPager2] con un figlio [RecyclerView],
        // si stampa il contenuto della pagina corrente, altrimenti l'intera view.
        val viewPager = (getContentView() as? ViewGroup)
            ?.children
            ?.firstOrNull { it is ViewPager2 } as? ViewPager2
        // Takes the RecyclerView that ViewPager2 holds as its first child, finds the page at
        // currentItem, and uses that page's first child. Any missing link in this chain gives
        // null, and then the whole content view is printed.
        val viewPagerContent = viewPager?.let { pager ->
            ((pager.getChildAt(0) as? RecyclerView)
                ?.layoutManager
                ?.findViewByPosition(pager.currentItem) as? ViewGroup)
                ?.children
                ?.firstOrNull()
        }

        val printAdapter = BitmapPrintAdapter(
            requireContext(),
            viewPagerContent ?: getContentView()
        )
        printAdapter.nomeStampa = generalActivity.supportActionBar?.title.toString()
        return printAdapter
    }

    /**
     * Apre la schermata [ActivityBilling]
     */
    fun openBillingActivity() {
        val intent = Intent(requireContext(), ActivityBilling::class.java)
        startActivity(intent)
    }

    /**
     * Rimuove l'ombreggiatura della [BaseActivity.getSupportActionBar] se
     * la view non presenta un container dettaglio.
     */
    fun hideActionBarShadow() {
        // Returns quietly when the fragment is detached or its activity is not a BaseActivity.
        val activity = activity as? BaseActivity ?: return
        // Only an ActivityMain that reports a detail container counts as two-pane. Every other
        // activity gets its shadow removed.
        val isTwoPanels = (activity as? ActivityMain)?.hasDetailContainer == true
        if (!isTwoPanels) {
            activity.supportActionBar?.elevation = 0f
        }
    }

    /**
     * Mostra il dialog con il messaggio relativo all'eccezione.
     */
    fun showErrorDialog(e: ParametroNonValidoException) {
        // The message is chosen in this order: the message resource if resIdMessage is non-zero;
        // otherwise, when there is a value, the generic text with the text label or else the
        // resource label, followed by "= value" on a second line, or just the value if there is no
        // label; otherwise only the generic text.
        val context = requireContext()
        val msgRes = e.resIdMessage
        val msgErrore =
            if (msgRes != 0) {
                context.getString(msgRes)
            } else if (e.valoreParametro != null) {
                if (e.etichettaParametro != null) {
                    String.format(
                        "%s\n%s = %s",
                        context.getString(R.string.parametro_non_valido),
                        e.etichettaParametro!!.toDisplayText(),
                        e.valoreParametro
                    )
                } else if (e.resIdEtichettaParametro != 0) {
                    String.format(
                        "%s\n%s = %s",
                        context.getString(R.string.parametro_non_valido),
                        context.getString(e.resIdEtichettaParametro).toDisplayText(),
                        e.valoreParametro
                    )
                } else {
                    String.format(
                        "%s %s",
                        context.getString(R.string.parametro_non_valido),
                        e.valoreParametro
                    )
                }
            } else {
                context.getString(R.string.parametro_non_valido).toDisplayText()
            }

        this.context.showMessageDialog(getString(R.string.attenzione), msgErrore)
    }

    /*
    1 - Fragment overrides
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Adds the concrete fragment class name to the Crashlytics log.
        FirebaseCrashlytics.getInstance().log("Fragment: " + this.javaClass.simpleName)

        generalActivity = context as BaseActivity
        screenshotManager = FeedbackEmailer(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        // Cancels any screenshot task that is still pending, then drops the reference.
        screenshotTask?.cancel(true)
        screenshotTask = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up first pops this manager's back stack. The activity finishes only when the
                // back stack is empty.
                if (parentFragmentManager.backStackEntryCount > 0) {
                    parentFragmentManager.popBackStack()
                } else {
                    activity?.finish()
                }
                true
            }
            R.id.stampa -> {
                // The cast gives null when activityContext is null, and the ?. call then skips
                // printing.
                val printManager = generalActivity.activityContext?.getSystemService(
                    Context.PRINT_SERVICE
                ) as? PrintManager

                val jobName = "${getString(R.string.app_name)} Document"
                // buildPrintAdapter runs inside the try, so an IllegalStateException from it or
                // from print is only logged, and the item still counts as handled.
                try {
                    printManager?.print(jobName, buildPrintAdapter(), null)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                true
            }
            R.id.condividi_screenshot -> {
                // A root that is not a ViewGroup reaches the task as null.
                ScreenshotTask(
                    screenshotManager.context as Activity,
                    screenshotManager.subject,
                    screenshotManager.chooserTitle,
                    getContentView() as? ViewGroup
                ).also { task ->
                    task.execute()
                    // The task is kept in screenshotTask so that onDestroy can cancel it.
                    screenshotTask = task
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
